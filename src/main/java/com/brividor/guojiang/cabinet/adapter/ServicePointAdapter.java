/*
 * Lists service points, each either a staffed station or a smart cabinet, with name, address,
 * parcel counts, a navigation button and, for stations only, a dial button. getView binds one
 * StationCabubetBean per row through a recycled ViewHolder. It greys the row's texts when there
 * are no parcels and restores the layout's colours otherwise. The navigation button asks
 * getBaiduIntentUri for an intent that opens Baidu Map, with route directions when a BDLocation
 * has been set and a plain marker otherwise. Whether Baidu Map is installed is checked once, at
 * construction.
 */
package com.brividor.guojiang.cabinet.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.brividor.guojiang.BaseActivity;
import com.brividor.guojiang.dialog.DialogMgr;
import com.brividor.guojiang.model.CabinetBean;
import com.obsavio.station.R;
import com.obsavio.take.utils.StringUtils;
import com.obsavio.take.weight.CircularImage;

import droid.frame.activity.base.BaseAdapterWithImage;
import droid.frame.utils.lang.Str;

import java.math.BigDecimal;
import java.net.URISyntaxException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class ServicePointAdapter extends BaseAdapterWithImage<CabinetBean.StationCabubetBean> {

    private BDLocation mBdLocation;
    /**
     * Both templates are HTML passed through MessageFormat and Html.fromHtml. tipStr shows the
     * count in red after a dark label, while tipStrColor greys the whole line for rows with no
     * parcels.
     */
    private String tipStr = "<font color=#4a4a4a>包裹数量 </font><font color=#D0021B>{0}</font>";
    
    private String tipStrColor = "<font color=#B3B3B3>包裹数量 {0}</font>";

    /**
     * Only the first constructor sets this flag. With the BDLocation constructor it stays false,
     * so getBaiduIntentUri returns null and shows the install prompt.
     */
    private boolean isBaiduMapInstall = false;

    public ServicePointAdapter(ArrayList<CabinetBean.StationCabubetBean> items, Activity context, ListView listView) {
        super(items, context, listView);
        
        // Scans the installed packages for Baidu Map's package name once, so clicks don't repeat
        // the lookup. A null list leaves the flag false.
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        if (packageInfos != null) {
            for (PackageInfo info : packageInfos) {
                if (info.packageName.equals("com.baidu.BaiduMap")) {
                    isBaiduMapInstall = true;
                    break;
                }
            }
        }
        // Registers the layout the base adapter shows when there are no items. getView hands that
        // case back to the base class.
        setEmptyView(R.layout.app_order_empty);
    }

    public ServicePointAdapter(ArrayList<CabinetBean.StationCabubetBean> items, Activity context, BDLocation bdL, ListView listView) {
        super(items, context, listView);
        this.mBdLocation = bdL;
    }

    public BDLocation getmBdLocation() {
        return mBdLocation;
    }

    public void setmBdLocation(BDLocation mBdLocation) {
        this.mBdLocation = mBdLocation;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        //empty view
        if (hasEmptyView()) {
            return super.getView(position, convertView, parent);
        }

        ViewHolder holder;
        // A convertView with no tag holds no ViewHolder, so a fresh item row is inflated rather
        // than casting null.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.cabinet_main_item, parent, false);
            holder.type = (TextView) convertView.findViewById(R.id.service_point_type);
            holder.name = (TextView) convertView.findViewById(R.id.service_point_name);
            holder.addr = (TextView) convertView.findViewById(R.id.service_point_address);
            holder.orderNum = (TextView) convertView.findViewById(R.id.service_point_parcel_num);
            holder.navigation = convertView.findViewById(R.id.service_point_nav);
            holder.stationPhone = (TextView) convertView.findViewById(R.id.service_point_phone);
            holder.stationServiceTime = (TextView) convertView.findViewById(R.id.service_point_time);
            holder.stationCall = convertView.findViewById(R.id.service_point_call);
            holder.outtimeNum = (TextView) convertView.findViewById(R.id.service_outtime_num);
            holder.photoImg = (CircularImage) convertView.findViewById(R.id.photo_img);
            holder.photoIcon = (ImageView) convertView.findViewById(R.id.photo_icon);
            // The layout's original colour lists are saved once per inflated row. A recycled row
            // that was greyed for an empty count can then get its normal colours back.
            holder.nameColor = holder.name.getTextColors();
            holder.addrColor = holder.addr.getTextColors();
            holder.phoneColor = holder.stationPhone.getTextColors();
            holder.timeColor = holder.stationServiceTime.getTextColors();
            holder.outtimeColor = holder.outtimeNum.getTextColors();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CabinetBean.StationCabubetBean item = items.get(position);
        // Stations show phone, hours and the call button, plus either their head image, which
        // enlarges on tap, or a default icon. Cabinets hide the phone group and the call button
        // and always use the icon. Each branch sets visibility both ways because the row may be
        // recycled from the other kind.
        if (item.isStation()) {
            holder.type.setText("驿站");
            holder.name.setText(item.getName());
            ((ViewGroup) (holder.stationPhone.getParent())).setVisibility(View.VISIBLE);
            holder.stationCall.setVisibility(View.VISIBLE);
            if (StringUtils.isEmpty(item.getPhone())) {
                holder.stationPhone.setText("电话: ");
            } else {
                holder.stationPhone.setText("电话: " + item.getPhone());
            }

            holder.stationServiceTime.setText("营业时间: " + item.getBusiTime());
            if (StringUtils.isEmpty(item.getHeadImage())) {
                holder.photoImg.setVisibility(View.GONE);
                holder.photoIcon.setVisibility(View.VISIBLE);
                holder.photoIcon.setImageResource(R.drawable.icon_cabinet);
            } else {
                holder.photoIcon.setVisibility(View.GONE);
                holder.photoImg.setVisibility(View.VISIBLE);
                this.showImage(item.getHeadImage(), holder.photoImg, null);
                holder.photoImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogMgr.showLargeStationPhoto(context, item.getHeadImage());
                    }
                });
            }
        } else {
            holder.photoImg.setVisibility(View.GONE);
            holder.photoIcon.setVisibility(View.VISIBLE);
            ((ViewGroup) (holder.stationPhone.getParent())).setVisibility(View.GONE);
            holder.stationCall.setVisibility(View.GONE);
            holder.type.setText("智能柜");
            holder.name.setText("" + item.getName());
            holder.photoIcon.setImageResource(R.drawable.icon_station);
        }
        // An empty or "0" count greys the name, address, phone, hours and overdue texts. For
        // example, "0" yields the grey tipStrColor line with 0 as its number, while "5" restores
        // the saved colours and shows 5 in red.
        if (Str.isEmpty(item.getOrderCount()) || "0".equals(item.getOrderCount())) {
        	holder.name.setTextColor(Color.parseColor(emptyParcelCountColor));
        	holder.addr.setTextColor(Color.parseColor(emptyParcelCountColor));
        	holder.stationPhone.setTextColor(Color.parseColor(emptyParcelCountColor));
        	holder.stationServiceTime.setTextColor(Color.parseColor(emptyParcelCountColor));
        	holder.outtimeNum.setTextColor(Color.parseColor(emptyParcelCountColor));
            holder.orderNum.setText(Html.fromHtml(MessageFormat.format(tipStrColor, item.getOrderCount())));
        } else {
            holder.name.setTextColor(holder.nameColor);
            holder.addr.setTextColor(holder.addrColor);
            holder.stationPhone.setTextColor(holder.phoneColor);
            holder.stationServiceTime.setTextColor(holder.timeColor);
            holder.outtimeNum.setTextColor(holder.outtimeColor);
            holder.orderNum.setText(Html.fromHtml(MessageFormat.format(tipStr, item.getOrderCount())));
        }

        //超期包裹数量
        if (item.getOrderCount2() > 0) {
            holder.outtimeNum.setText("(" + item.getOrderCount2() + "个包裹已超期)");
            holder.outtimeNum.setVisibility(View.VISIBLE);
        }else{
        	holder.outtimeNum.setVisibility(View.GONE);
        }
        holder.addr.setText("地址: " + item.getAddress());

        // The listener is reattached on every bind, so it captures this row's item and not the one
        // the recycled view last showed.
        holder.navigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = getBaiduIntentUri(item);
                // A null intent with Baidu Map installed means the URI failed to parse, so the
                // prompt is shown here. When the app is missing, getBaiduIntentUri has already
                // shown it.
                if (intent != null) {
                    context.startActivity(intent);
                } else if (isBaiduMapInstall) {
                    ((BaseActivity) context).showToast("请安装百度地图");
                }
            }
        });

        holder.stationCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in, so the user still
                // confirms the call. An empty phone gives a bare tel: URI.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + item.getPhone());
                intent.setData(data);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    public Intent getBaiduIntentUri(CabinetBean.StationCabubetBean item) {
        String url = null;
        Intent intent = null;
        if (this.isBaiduMapInstall) {
            if (mBdLocation != null) {
                // Coordinates go through BigDecimal.toPlainString so MessageFormat inserts them as
                // plain strings. A raw double would be run through NumberFormat with at most three
                // decimals, so 39.915123 would become 39.915. The route is driving, from the
                // current position to the item, with the current city as region and this app's
                // package as source.
                url = MessageFormat.format("intent://map/direction?origin=latlng:{0},{1}|name:我的位置" +
                                "&destination={2},{3}&mode=driving&region={4}&src={5}#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end", BigDecimal.valueOf(mBdLocation.getLatitude()).toPlainString(),
                        BigDecimal.valueOf(mBdLocation.getLongitude()).toPlainString(), BigDecimal.valueOf(item.getLatitude()).toPlainString(), BigDecimal.valueOf(item.getLongitude()).toPlainString(), mBdLocation.getCity(), context.getPackageName());
            } else {
                // Without a current location, only a marker at the item is shown, titled with its
                // community and described by its address.
                url = MessageFormat.format("intent://map/marker?location={0},{1}&title={2}&content={3}" +
                                "&src={4}#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end", BigDecimal.valueOf(item.getLatitude()).toPlainString(), BigDecimal.valueOf(item.getLongitude()).toPlainString(),
                        item.getCommunity(), item.getAddress(), context.getPackageName());
            }
            try {
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else {
            ((BaseActivity) context).showToast("请安装百度地图");
        }
        return intent;
    }

    private String getDistance(String latitude, String longitude) {
        return null;
    }

    /**
     * Besides the row's views, the holder keeps the text colour lists read at inflation. The
     * empty-count styling overwrites those colours and later restores them from here.
     */
    private class ViewHolder {
        TextView type;
        TextView name;
        TextView addr;
        TextView orderNum;
        View navigation;
        TextView stationPhone;
        TextView stationServiceTime;
        View stationCall;
        TextView outtimeNum;
        CircularImage photoImg;
        ImageView photoIcon;
        ColorStateList nameColor;
        ColorStateList addrColor;
        ColorStateList phoneColor;
        ColorStateList timeColor;
        ColorStateList outtimeColor;
    }
    
    private String emptyParcelCountColor = "#B3B3B3";
}
