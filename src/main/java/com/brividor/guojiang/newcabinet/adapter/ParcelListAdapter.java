/*
 * Binds each parcel of a delivery task into a list row showing order number, bag code, check code,
 * goods info, the parcel photo and up to three bag photos. Row buttons do not act themselves. They
 * post handler messages whose what code names the action: 1 reject, 2 add photos, 3 edit bag code,
 * 4 password invalid. The row position goes in arg1 and the parcel in obj. The nested grid adapter
 * posts 0 and 5 on the same handler. Cabinet tasks show the open-box password and a
 * password-invalid button in place of reject. updateItemView replaces one parcel and redraws only
 * its row.
 */
package com.brividor.guojiang.newcabinet.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brividor.dianxiaosan.model.Const;
import com.brividor.guojiang.dialog.DialogMgr;
import com.brividor.guojiang.model.NewParcelBean;
import com.brividor.guojiang.view.NoScrollGridView;
import com.obsavio.station.R;
import com.obsavio.take.utils.StringUtils;

import droid.frame.activity.base.BaseAdapterExt;
import droid.frame.ui.utils.Utils;
import droid.frame.utils.GlideUtil;

import java.util.ArrayList;

/**
 * <p>
 * 快包任务配送详情包裹列表
 */
public class ParcelListAdapter extends BaseAdapterExt<NewParcelBean> {

    /**
     * The list this adapter feeds, used by updateItemView to find a row on screen.
     */
    private ListView mListView;
    /**
     * Receives every click message from the rows and from their grid cells.
     */
    private Handler handler;

    public ParcelListAdapter(ArrayList<NewParcelBean> items, Activity context, ListView listView, Handler handler) {
        super(items, context);
        mListView = listView;
        this.handler = handler;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Recycled views without a holder tag are inflated again, so the cast below always
        // applies.
        if (null == convertView || null == convertView.getTag()) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_parcel_list_item, parent, false);
            holder.taskNoTV = (TextView) convertView.findViewById(R.id.task_no_tv);
            holder.orderCodeTv = (TextView) convertView.findViewById(R.id.order_code_tv);
            holder.rejectTv = (TextView) convertView.findViewById(R.id.reject_tv);
            holder.packageImage = (ImageView) convertView.findViewById(R.id.package_image);
            holder.postNumberTv = (TextView) convertView.findViewById(R.id.post_number_tv);
            holder.sendCodeTv = (TextView) convertView.findViewById(R.id.send_code_tv);
            holder.openBoxCodeTV = (TextView) convertView.findViewById(R.id.open_box_code_tv);
            holder.goodsInfoTv = (TextView) convertView.findViewById(R.id.goods_info_tv);
            holder.picturesBtn = (TextView) convertView.findViewById(R.id.pictures_btn);
            holder.sweepIv = (ImageView) convertView.findViewById(R.id.sweep_iv);
            holder.picturesTv = (TextView) convertView.findViewById(R.id.pictures_tv);
            holder.gridView = (NoScrollGridView) convertView.findViewById(R.id.grid_view);
            holder.scanLayoutLL = (LinearLayout) convertView.findViewById(R.id.scan_layout_ll);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NewParcelBean parcelBean = items.get(position);
        setDataToView(holder, parcelBean, position);
        return convertView;
    }

    private void setDataToView(final ViewHolder holder, final NewParcelBean parcel, final int position) {
        // Hidden by default and shown only for same-city tasks, so a recycled row never keeps
        // another parcel's task number.
        holder.taskNoTV.setVisibility(View.GONE);

        // Cabinet tasks use the reject button as "password invalid" (message 4) and always show
        // it, whatever the reject status.
        if (Const.CourierTaskStatus.cabinetTask == parcel.getTaskType()) {
            holder.openBoxCodeTV.setVisibility(View.VISIBLE);
            holder.rejectTv.setVisibility(View.VISIBLE);
            holder.rejectTv.setText("密码失效");
            holder.openBoxCodeTV.setText("开箱密码：" + parcel.getPassword2());
            holder.rejectTv.setBackgroundResource(R.drawable.task_contact_sender_phone_6a7584_bg);
            holder.rejectTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setItemOnClick(4, position, parcel);
                }
            });

        } else {
            holder.openBoxCodeTV.setVisibility(View.GONE);
            if (Const.CourierTaskStatus.sameCityTask == parcel.getTaskType()) {
                holder.taskNoTV.setVisibility(View.VISIBLE);
                holder.taskNoTV.setText(parcel.getTaskNo());
            }
            holder.rejectTv.setVisibility(View.VISIBLE);

            // Reject status picks the label and background. A parcel that is already rejected
            // posts nothing when tapped.
            if (parcel.isRejectStatus()) {
                holder.rejectTv.setText("已拒收");
                holder.rejectTv.setBackgroundColor(context.getResources().getColor(com.zbar.R.color.transparent));
            } else {
                holder.rejectTv.setText("拒收");
                holder.rejectTv.setBackgroundResource(R.drawable.task_contact_sender_phone_6a7584_bg);
            }

            holder.rejectTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!parcel.isRejectStatus()) {
                        setItemOnClick(1, position, parcel);
                    }
                }
            });
        }

        holder.orderCodeTv.setText("订单编号：" + parcel.getOrderId());
        // The image is loaded even for an empty URL, showing the ic_launcher placeholder. Only a
        // real URL gets the enlarge handler, and setting null clears a listener left on a recycled
        // row.
        GlideUtil.loadImage(context, parcel.getParcelImgUrl(), R.drawable.ic_launcher, holder.packageImage);

        if (!StringUtils.isEmpty(parcel.getParcelImgUrl())) {
            holder.packageImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogMgr.showLargeStationPhoto(context, parcel.getParcelImgUrl());
                }
            });
        } else {
            holder.packageImage.setOnClickListener(null);
        }

        // With no bag code the row shows "无" and the scan layout, whose tap posts message 3 to
        // edit the code.
        if (StringUtils.isEmpty(parcel.getBagCode())) {
            holder.postNumberTv.setText("投递编号：无");
            holder.scanLayoutLL.setVisibility(View.VISIBLE);
            holder.scanLayoutLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setItemOnClick(3, position, parcel);// 编辑订单bagcode
                }
            });
        } else {
            holder.scanLayoutLL.setVisibility(View.GONE);
            holder.postNumberTv.setText("投递编号：" + parcel.getBagCode());
        }

        holder.sendCodeTv.setText("寄件码：" + parcel.getCheckCode());
        holder.goodsInfoTv.setText("物品信息：" + parcel.getCategory() + "/" + parcel.getWeight() + "kg");

        // 快包上传图片按钮点击事件
        if (StringUtils.isEmpty(parcel.getBagImg1()) || StringUtils.isEmpty(parcel.getBagImg2()) || StringUtils.isEmpty(parcel.getBagImg3())) {
            holder.picturesBtn.setVisibility(View.VISIBLE);
            holder.picturesBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setItemOnClick(2, position, parcel);
                }
            });
        } else {
            holder.picturesBtn.setVisibility(View.INVISIBLE);
        }


        // 快包gridview数据填充
        ArrayList<String> gridItemList = new ArrayList<String>();
        if (!StringUtils.isEmpty(parcel.getBagImg1())) {
            gridItemList.add(parcel.getBagImg1());
        }
        if (!StringUtils.isEmpty(parcel.getBagImg2())) {
            gridItemList.add(parcel.getBagImg2());
        }
        if (!StringUtils.isEmpty(parcel.getBagImg3())) {
            gridItemList.add(parcel.getBagImg3());
        }

        // With 0 photos the grid is hidden and the "no pictures" text is shown. With 3 the add
        // button is hidden. With 1 or 2 both the grid and the button show.
        if (gridItemList.size() == 0) {
            holder.gridView.setVisibility(View.GONE);
            holder.picturesTv.setVisibility(View.VISIBLE);
        } else if (gridItemList.size() == 3) {
            holder.gridView.setVisibility(View.VISIBLE);
            holder.picturesBtn.setVisibility(View.INVISIBLE);
            holder.picturesTv.setVisibility(View.GONE);
        } else {
            holder.picturesBtn.setVisibility(View.VISIBLE);
            holder.gridView.setVisibility(View.VISIBLE);
            holder.picturesTv.setVisibility(View.GONE);
        }

        // A row view's grid adapter is kept while it shows the same parcel at the same position.
        // Later binds only swap its URL list.
        if (holder.gridView.getAdapter() == null || holder.gridParcel != parcel || holder.gridPosition != position) {
            final NoScrollGridViewAdapter adapter = new NoScrollGridViewAdapter(gridItemList, context, handler, position, parcel);
            holder.gridView.setAdapter(adapter);
            holder.gridParcel = parcel;
            holder.gridPosition = position;
        } else {
            // The existing adapter is reused, and only its URL list is replaced.
            NoScrollGridViewAdapter gridViewAdapter = (NoScrollGridViewAdapter) holder.gridView.getAdapter();
            gridViewAdapter.setItems(gridItemList, true);
        }

        LinearLayout.LayoutParams gridViewParams = (LinearLayout.LayoutParams) holder.gridView.getLayoutParams();

        // Grid width follows the photo count: 1 photo gives 1 column at 90dp, 2 give 190dp, and 3
        // give 300dp. With 0 the width is left as it was, since the grid is hidden.
        if (gridItemList.size() == 1) {
            gridViewParams.width = Utils.dpToPx(90, context.getResources());
            holder.gridView.setNumColumns(1);
        } else if (gridItemList.size() == 2) {
            holder.gridView.setNumColumns(2);
            gridViewParams.width = Utils.dpToPx(190, context.getResources());
        } else if (gridItemList.size() == 3) {
            holder.gridView.setNumColumns(3);
            gridViewParams.width = Utils.dpToPx(300, context.getResources());
        }

        holder.gridView.setLayoutParams(gridViewParams);
    }

    class ViewHolder {
        /**
         * 物品图片
         **/
        ImageView packageImage;
        /**
         * 拒收、密码失效
         **/
        TextView rejectTv;
        TextView taskNoTV;
        /**
         * 订单编号
         **/
        TextView orderCodeTv;
        /**
         * 投递编号
         **/
        TextView postNumberTv;
        /**
         * 二维码扫描
         **/
        ImageView sweepIv;
        /**
         * 扫码布局
         **/
        LinearLayout scanLayoutLL;
        /**
         * 寄件码
         **/
        TextView sendCodeTv;
        /**
         * 物品信息
         **/
        TextView goodsInfoTv;
        /**
         * 添加图片点击按钮
         **/
        TextView picturesBtn;
        /**
         * 没有添加图片
         **/
        TextView picturesTv;
        /**
         * 投递袋图片
         **/
        NoScrollGridView gridView;
        /**
         * Parcel and position the current grid adapter was built for. A position of -1 matches no
         * row.
         */
        NewParcelBean gridParcel;
        int gridPosition = -1;
        /**
         * 开箱密码TV
         **/
        TextView openBoxCodeTV;
    }

    /**
     * Row messages leave arg2 unset; only the grid adapter uses it, for the image index.
     */
    private void setItemOnClick(int flag, int position, NewParcelBean parcelBean) {
        Message msg = Message.obtain();
        msg.what = flag;
        msg.arg1 = position;
        msg.obj = parcelBean;
        handler.sendMessage(msg);
    }

    /**
     * 局部刷新
     */
    public void updateItemView(int position, NewParcelBean newParcelBean) {
        // A visible row is found by its offset from the first visible position. For example,
        // position 12 with first visible 10 is child 2. Only that row is rebound, and the stored
        // item is replaced in both branches.
        int firstVisiblePosition = mListView.getFirstVisiblePosition();
        int lastVisiblePosition = mListView.getLastVisiblePosition();
        if (position >= firstVisiblePosition && position <= lastVisiblePosition) {
            int childPosition = position - firstVisiblePosition;
            if (childPosition >= 0) {
                View view = mListView.getChildAt(childPosition);
                ViewHolder holder = (ViewHolder) view.getTag();
                setDataToView(holder, newParcelBean, position);
                getItems().remove(position);
                getItems().add(position, newParcelBean);
            }
        } else {
            getItems().remove(position);
            getItems().add(position, newParcelBean);
        }
    }
}
