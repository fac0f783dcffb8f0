/*
 * Renders parcels awaiting check as list rows and sends row actions back to the hosting screen.
 * getView fills each row from the item at its position: image, orderer phone, check code, order
 * time, weight and category, payable amount, identity status with an optional link, and express
 * company name. Clicks open the amend screen, an identity popup, the company chooser or the print
 * flow. The chooser and print calls go to the host, which may be either of two activity types, and
 * do nothing for any other host. After a company is chosen, setItemValue updates the row and asks
 * the host to recompute the amount, and setItemMoney writes a payable amount into a row.
 */
package com.brividor.dianxiaosan.home.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brividor.dianxiaosan.home.parcel.KangarooAmendParcelActivity;
import com.brividor.dianxiaosan.home.parcel.KangarooParcelCheckActivity;
import com.brividor.dianxiaosan.home.parcel.ParcelOrderedListActivity;
import com.brividor.dianxiaosan.model.KangarooParcelChackBean;
import com.brividor.dianxiaosan.model.SelectExpressCompanyBean;
import com.brividor.guojiang.dialog.DialogMgr;
import com.obsavio.station.R;

import droid.frame.activity.base.BaseAdapterExt;
import droid.frame.utils.Android;
import droid.frame.utils.GlideUtil;
import droid.frame.utils.android.Alert;
import droid.frame.utils.lang.Str;

import java.util.ArrayList;

public class KangarooParcelCheckAdapter extends BaseAdapterExt<KangarooParcelChackBean>
{
    /**
     * Holds the child views of one row, found once at inflation and reused through the row's tag.
     */
    private static class ViewHolder
    {
        ImageView img;
        TextView phone;
        TextView code;
        TextView time;
        TextView autonym;
        TextView amend;
        TextView content;
        TextView money;
        TextView autonymStatus;
        TextView print;
        TextView expressCompanyTV;
    }

    public KangarooParcelCheckAdapter(ArrayList<KangarooParcelChackBean> kangarooParcelChackBeanList, Activity context)
    {
        super(kangarooParcelChackBeanList, context);
    }

    private int num;
    public boolean isFirst = true;
    public int pos = 0;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        // Only a null convertView causes inflation. A reused row is assumed to carry this
        // ViewHolder as its tag.
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.kangaroo_parcel_check_item, parent, false);
            holder.img = (ImageView) convertView.findViewById(R.id.parcel_check_photo);
            holder.phone = (TextView) convertView.findViewById(R.id.check_sender_phone);
            holder.code = (TextView) convertView.findViewById(R.id.check_sender_code);
            holder.time = (TextView) convertView.findViewById(R.id.check_sender_time);
            holder.amend = (TextView) convertView.findViewById(R.id.amend_tv);
            holder.content = (TextView) convertView.findViewById(R.id.content_tv);
            holder.print = (TextView) convertView.findViewById(R.id.print_tv);
            holder.money = (TextView) convertView.findViewById(R.id.money_tv);
            holder.expressCompanyTV = (TextView) convertView.findViewById(R.id.express_company_tv);
            holder.autonymStatus = (TextView) convertView.findViewById(R.id.autonym_status_tv);
            holder.autonym = (TextView) convertView.findViewById(R.id.autonym_tv);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        // The listeners below capture item and position, so each handler acts on the record the
        // row showed when it was last bound.
        final KangarooParcelChackBean item = getItem(position);

        GlideUtil.loadImage(context, item.getParcelImgUrl(), R.drawable.ic_launcher, holder.img);

        holder.phone.setText(Html.fromHtml("<font color=#888888>下单人手机号：</font>" + item.getOrderUserPhone()));
        holder.code.setText(Html.fromHtml("<font color=#888888>寄件码：</font>" + item.getCheckCode()));
        holder.time.setText(Html.fromHtml("<font color=#888888>下单时间：</font>" + item.getOrderTime()));
        // The weight is shown in the highlight colour with a KG suffix, then a slash and the
        // category. For example, weight 1.5 and category C render as 1.5KG/C.
        holder.content.setText(Html.fromHtml("<font color=#F84343>" + item.getWeight() + "KG</font>/" + item.getCategory()));
        holder.autonym.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        holder.autonym.getPaint().setAntiAlias(true);             //抗锯齿
        // The amount is compared as text, so only the exact string 0.01 hides the line. Any other
        // value, including 0.010, shows it with a leading comma.
        if ("0.01".equals(item.getAmountPayable()))
        {
            holder.money.setVisibility(View.GONE);
        }
        else
        {
            holder.money.setVisibility(View.VISIBLE);
            holder.money.setText(Html.fromHtml(",应收<font color=#F84343>" + item.getAmountPayable() + "</font>元"));
        }

        // This final copy of holder lets the anonymous listener reach this row's identity link,
        // which is passed to the popup with the item's user id.
        final ViewHolder vs = holder;
        holder.autonym.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                DialogMgr.autonymPopw(context, vs.autonym, item.getUserId());
            }
        });

        holder.amend.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Putting the whole item into the Intent requires KangarooParcelChackBean to be
                // Serializable or Parcelable.
                Intent intent = new Intent(context, KangarooAmendParcelActivity.class);
                intent.putExtra("item", item);
                context.startActivity(intent);
            }
        });

        // Every branch sets the status description. Only status 32 shows the identity link, and
        // the other branches hide it again because the row may be reused.
        if (item.getIDCardStatus() == 32)
        {
            holder.autonymStatus.setText(item.getIDCardStatusDesc());
            holder.autonym.setVisibility(View.VISIBLE);
        }
        else if (item.getIDCardStatus() == 31)
        {
            holder.autonymStatus.setText(item.getIDCardStatusDesc());
            holder.autonym.setVisibility(View.GONE);
        }
        else
        {
            holder.autonymStatus.setText(item.getIDCardStatusDesc());
            holder.autonym.setVisibility(View.GONE);
        }

        // Company id "0" means no company has been chosen, both here and in the print handler
        // below.
        if ("0".equals(item.getExpressCompanyId()))
        {
            holder.expressCompanyTV.setText("暂无快递公司");
        }
        else
        {
            holder.expressCompanyTV.setText(item.getExpressCompanyName());
        }

        holder.expressCompanyTV.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The host gets the row position plus -1 from the check screen or -2 from the
                // ordered list, so it can tell which list asked.
                if (context instanceof KangarooParcelCheckActivity)
                {
                    ((KangarooParcelCheckActivity) context).selectExpressCompany(position, -1);
                }
                else if (context instanceof ParcelOrderedListActivity)
                {
                    ((ParcelOrderedListActivity) context).selectExpressCompany(position, -2);
                }
            }
        });

        holder.print.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // 未选择快递公司时先弹窗处理
                if ("0".equals(item.getExpressCompanyId()))
                {
                    // With no company chosen, the print click opens the dialog with the item's
                    // isExistsCom value and the row position instead of printing.
                    DialogMgr.dredgeSurfaceSingleDialog(context, item.getIsExistsCom(), position);
                }
                else
                {
                    // An empty item id stops printing with a toast. Otherwise the keyboard is
                    // hidden first, then the host prints using the item's id and company id.
                    if (Str.isNotEmpty(item.getId()))
                    {
                        Android.hideSoftInput(context);
                        if (context instanceof KangarooParcelCheckActivity)
                        {
                            ((KangarooParcelCheckActivity) context).printData(item.getId(), item.getExpressCompanyId());
                        }
                        else if (context instanceof ParcelOrderedListActivity)
                        {
                            ((ParcelOrderedListActivity) context).printData(item.getId(), item.getExpressCompanyId());
                        }
                    }
                    else
                    {
                        Alert.toast("数据有误");
                    }
                }

            }

        });
        return convertView;
    }

    /**
     * 设置选中的快递公司并重新计算金额
     */
    public void setItemValue(SelectExpressCompanyBean v, int Position, int code)
    {
        // Position must be a valid index into the items. The name and the id, turned into text,
        // are stored before notifyDataSetChanged redraws the list.
        getItem(Position).setExpressCompanyName(v.getName());
        getItem(Position).setExpressCompanyId("" + v.getId());
        notifyDataSetChanged();
        // A company chosen from the print dialog (DialogMgr.dredgeSurfaceSingleDialog: -3 on the
        // check screen, -4 on the ordered list) also prints straight away with the new company id.
        if (context instanceof KangarooParcelCheckActivity)
        {
            // sendMoney runs for every code and comes before printData. The print uses the newly
            // chosen id passed in as v, not a value read back from the item.
            if (code == -3)
            {
                ((KangarooParcelCheckActivity) context).sendMoney(Position, v.getId());
                ((KangarooParcelCheckActivity) context).printData(getItem(Position).getId(), v.getId());
            }
            else
            {
                ((KangarooParcelCheckActivity) context).sendMoney(Position, v.getId());
            }
        }
        else if (context instanceof ParcelOrderedListActivity)
        {
            // Other codes only recompute the amount.
            if (code == -4)
            {
                ((ParcelOrderedListActivity) context).sendMoney(Position, v.getId());
                ((ParcelOrderedListActivity) context).printData(getItem(Position).getId(), v.getId());
            }
            else
            {
                ((ParcelOrderedListActivity) context).sendMoney(Position, v.getId());
            }
        }

    }

    /**
     * 设置应收金额
     */
    public void setItemMoney(String money, int code)
    {
        // code is the index of the item whose payable amount is replaced by the given text. The
        // list then redraws.
        getItem(code).setAmountPayable(money);
        notifyDataSetChanged();
    }
}
