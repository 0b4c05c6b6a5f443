/*
 * Builds a three-level province, city and area picker that callers embed, loading the whole
 * hierarchy from a JSON asset at construction. One RecyclerView is reused for all levels: tabIndex
 * records which of three adapters is showing. Clicking a row records its index, fills the next
 * level's list and sends a message. The handler for that message swaps in the next adapter, or
 * reports the result when that level is empty. The index fields and the three string lists are
 * shared by the adapters, the tab listeners and callbackInternal, which hands the chosen names to
 * the listener.
 */
package com.oblefen.gaoxiao.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.module.AddressBean;
import com.oblefen.gaoxiao.recyclerview.CommonAdapter;
import com.oblefen.gaoxiao.recyclerview.MultiItemTypeAdapter;
import com.oblefen.gaoxiao.recyclerview.ViewHolder;
import com.oblefen.gaoxiao.utils.FileUtils;
import com.oblefen.gaoxiao.utils.ToastUtils;
import com.oblefen.gaoxiao.utils.ViewFindUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddressSelector {
    private final Context context;

    /**
     * Marks a level with no selection. Index fields hold it until a row is clicked, and
     * callbackInternal turns it into null.
     */
    private static final int INDEX_INVALID = -1;
    /**
     * Values taken by tabIndex, in the order the levels are picked. The handler, updateDialogUI
     * and the tab listeners switch on them.
     */
    private static final int INDEX_TAB_PROVINCE = 0;
    private static final int INDEX_TAB_CITY = 1;
    private static final int INDEX_TAB_AREA = 2;
    //数据获取失败
    private static final int WHAT_DATA_FAIL = 3;
    //省数据
    private static final int WHAT_PROVINCES_PROVIDED = 4;
    //城市数据
    private static final int WHAT_CITIES_PROVIDED = 5;
    //区域数据
    private static final int WHAT_AREAS_PROVIDED = 6;

    /**
     * Selected row of each level, or INDEX_INVALID. Picking a province resets city and area, and
     * picking a city resets area, so a deeper index never outlives a change of its parent.
     */
    private int provinceIndex = INDEX_INVALID;
    private int cityIndex = INDEX_INVALID;
    private int areaIndex = INDEX_INVALID;
    /**
     * Level currently shown in the RecyclerView. updateDialogUI uses it to decide which list a
     * clicked position indexes.
     */
    private int tabIndex = INDEX_TAB_PROVINCE;
    private View mIndicator;
    private RelativeLayout mTabLayout;
    private TextView mViewProvince;
    private TextView mViewCity;
    private TextView mViewArea;
    private RecyclerView mRecyclerView;
    private ProgressBar mProgressBar;
    private OnAddressSelectedListener listener;
    private View mView;
    /**
     * These same list objects are given to the adapters, so they are only cleared and refilled in
     * place. updateCityData and updateAreaData append, which is why updateDialogUI clears them
     * first.
     */
    private List<String> provinceList = new ArrayList<>();
    private List<String> cityList = new ArrayList<>();
    private List<String> areaList = new ArrayList<>();
    private CommonAdapter<String> mProvinceAdapter;
    private CommonAdapter<String> mCityAdapter;
    private CommonAdapter<String> mAreaAdapter;
    //点击的省的再List中的位置
    private int provincePosition;
    /**
     * Parsed hierarchy built in step with provinceList: entry i holds the cities of
     * provinceList.get(i), in the same order their names are added to cityList.
     */
    private ArrayList<AddressBean> mAddressList;
    private ImageView mCloseImg;
    private OnAddressDismissListener mDismissListener;

    /**
     * Handler(Callback) binds to the looper of the constructing thread, so messages sent during
     * construction are handled after the constructor has returned. Every case ends by refreshing
     * tabs, progress bar and indicator together.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_DATA_FAIL:
                    // No row has been chosen yet, so the listener receives three nulls.
                    ToastUtils.show("获取数据失败");
                    callbackInternal();
                    break;
                case WHAT_PROVINCES_PROVIDED:
                    mProvinceAdapter.notifyDataSetChanged();
                    mRecyclerView.setAdapter(mProvinceAdapter);
                    break;
                case WHAT_CITIES_PROVIDED:
                    mCityAdapter.notifyDataSetChanged();
                    // An empty city list means the province has no deeper level. The selection is
                    // reported at once with city and county null, and the province list stays on
                    // screen.
                    if(notEmpty(cityList)){
                        mRecyclerView.setAdapter(mCityAdapter);
                        tabIndex = INDEX_TAB_CITY;
                    }else{
                        callbackInternal();
                    }
                    break;
                case WHAT_AREAS_PROVIDED:
                    // msg.obj is the same areaList object that updateAreaData filled, so
                    // mAreaAdapter still points at the list being shown.
                    areaList = (List<String>) msg.obj;
                    mAreaAdapter.notifyDataSetChanged();
                    if ( notEmpty(areaList) ) {
                        mRecyclerView.setAdapter(mAreaAdapter);
                        tabIndex = INDEX_TAB_AREA;
                    } else {
                        callbackInternal();
                    }
                    break;
            }
            updateTabsVisibility();
            updateProgressVisibility();
            updateIndicator();
            return true;
        }
    });

    /**
     * Views come first because initDatas shows the progress bar. Adapters must exist before
     * listeners are attached. initDatas runs last, and its message is handled only after
     * everything is set up.
     */
    public AddressSelector(Context context) {
        this.context = context;
        initViews();
        initAdapters();
        initAdapterListener();
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        initDatas();
    }

    /**
     * Expects an object keyed by province name, whose values are objects keyed by city name, each
     * mapping to an array of area names. For example {"P":{"C":["A1","A2"]}} yields provinceList
     * [P] and one cityBean C with areas [A1, A2]. Provinces and their cities are added in the same
     * loop, keeping provinceList and mAddressList aligned by index. A parse exception is printed
     * and no message is sent.
     */
    private void initDatas() {
        mProgressBar.setVisibility(View.VISIBLE);
        final String addressJson = FileUtils.getDataFromAsset("address.json");
        mAddressList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(addressJson);
            Iterator iterator = jsonObject.keys();
            while(iterator.hasNext()){
                String key = iterator.next().toString();
                provinceList.add(key);//添加省
                AddressBean addressBean = new AddressBean();
                addressBean.provinceName = key;
                ArrayList<AddressBean.cityBean> cityBeanList = new ArrayList<>();

                JSONObject keyObject = jsonObject.optJSONObject(key);
                Iterator keyIt = keyObject.keys();
                while (keyIt.hasNext()) {
                    String cityStr = keyIt.next().toString();
                    JSONArray areaJsonArray = keyObject.optJSONArray(cityStr);

                    // Fastjson re-parses the org.json array text into a plain list of strings for
                    // the cityBean.
                    ArrayList<String> arrayList = (ArrayList)JSON.parseArray(areaJsonArray.toString(),String.class);

                    AddressBean.cityBean cityBean = new AddressBean.cityBean();
                    cityBean.cityName = cityStr;
                    cityBean.areaStrList = arrayList;
                    cityBeanList.add(cityBean);
                }
                addressBean.cityBeanList = cityBeanList;
                mAddressList.add(addressBean);
            }
            // An asset with no provinces is reported through the failure message, not as an empty
            // list.
            if (notEmpty(provinceList)) {
                mHandler.sendMessage(Message.obtain(mHandler, WHAT_PROVINCES_PROVIDED, provinceList));
            } else {
                mHandler.sendEmptyMessage(WHAT_DATA_FAIL);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only the province listener records provincePosition. All three defer to updateDialogUI,
     * which reads tabIndex to tell the levels apart. Long clicks return false and are not
     * consumed.
     */
    private void initAdapterListener() {
        mProvinceAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                provincePosition = position;
                updateDialogUI(view, holder, position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        mCityAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                updateDialogUI(view, holder, position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mAreaAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                updateDialogUI(view, holder, position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }


    /**
     * Handles a row click for the level in tabIndex. Example: with provinces [P0, P1] shown,
     * clicking position 1 sets provinceIndex to 1. It empties the city and area lists, labels both
     * later tabs 请选择 and loads P1's cities, which the handler then shows.
     */
    private void updateDialogUI(View view, RecyclerView.ViewHolder holder, int position) {
        switch (tabIndex) {
            case INDEX_TAB_PROVINCE:
                final String province = provinceList.get(position);
                mViewProvince.setText(province);
                mViewCity.setText("请选择");
                mViewArea.setText("请选择");
                // Cleared before updateCityData appends, or the new province's cities would follow
                // the old ones. The notify calls keep the adapters from showing stale rows.
                cityList.clear();
                areaList.clear();
                mCityAdapter.notifyDataSetChanged();
                mAreaAdapter.notifyDataSetChanged();
                provinceIndex = position;
                cityIndex = INDEX_INVALID;
                areaIndex = INDEX_INVALID;
                // Rebinds the province rows so the check mark moves to the new choice.
                mProvinceAdapter.notifyDataSetChanged();
                updateCityData(position);
                break;
            case INDEX_TAB_CITY:
                final String cityText = cityList.get(position);
                mViewCity.setText(cityText);
                mViewArea.setText("请选择");
                areaList.clear();
                mAreaAdapter.notifyDataSetChanged();
                cityIndex = position;
                areaIndex = INDEX_INVALID;
                mCityAdapter.notifyDataSetChanged();
                updateAreaData(position);
                break;
            // Area is the last level, so choosing one reports all three names at once.
            case INDEX_TAB_AREA:
                final String area = areaList.get(position);
                mViewArea.setText(area);
                areaIndex = position;
                mAreaAdapter.notifyDataSetChanged();
                callbackInternal();
                break;
        }
        // Tabs and indicator are refreshed here for the click itself. The handler refreshes them
        // again once the next level is loaded.
        updateTabsVisibility();
        updateIndicator();
    }

    /**
     * A row is marked checked when its text equals the text at the selected index, so rows sharing
     * a name are all marked. For example, provinceIndex 1 in [A, B, B] marks positions 1 and 2. A
     * checked row gets disabled text and a visible check mark.
     */
    private void initAdapters() {
        mProvinceAdapter = new CommonAdapter<String>(context, R.layout.item_area, provinceList) {

            @Override
            protected void convert(ViewHolder holder, String s, int position) {
                final TextView textView = holder.getView(R.id.textView);
                ImageView imageMark = holder.getView(R.id.imageViewCheckMark);
                textView.setText(provinceList.get(position));
                boolean checked = provinceIndex != INDEX_INVALID && provinceList.get(provinceIndex).equals(provinceList.get(position));
                textView.setEnabled(!checked);
                imageMark.setVisibility(checked ? View.VISIBLE : View.GONE);

            }
        };
        mCityAdapter = new CommonAdapter<String>(context, R.layout.item_area, cityList) {

            @Override
            protected void convert(ViewHolder holder, String s, int position) {
                final TextView textView = holder.getView(R.id.textView);
                ImageView imageMark = holder.getView(R.id.imageViewCheckMark);
                textView.setText(cityList.get(position));
                boolean checked = cityIndex != INDEX_INVALID && cityList.get(cityIndex).equals(cityList.get(position));
                textView.setEnabled(!checked);
                imageMark.setVisibility(checked ? View.VISIBLE : View.GONE);
            }
        };
        mAreaAdapter = new CommonAdapter<String>(context, R.layout.item_area, areaList) {
            @Override
            protected void convert(ViewHolder holder, String s, int position) {
                final TextView textView = holder.getView(R.id.textView);
                ImageView imageMark = holder.getView(R.id.imageViewCheckMark);
                textView.setText(areaList.get(position));
                boolean checked = areaIndex != INDEX_INVALID && areaList.get(areaIndex).equals(areaList.get(position));
                textView.setEnabled(!checked);
                imageMark.setVisibility(checked ? View.VISIBLE : View.GONE);
            }
        };
    }

    /**
     * The close image only notifies mDismissListener and does not hide mView itself. The final
     * updateIndicator moves the indicator under the province tab, because tabIndex starts there.
     */
    private void initViews() {

        mView = LayoutInflater.from(context).inflate(R.layout.address_selector, null);
        mIndicator = ViewFindUtils.find(mView, R.id.indicator);
        mTabLayout = ViewFindUtils.find(mView, R.id.layout_tab);
        mViewProvince = ViewFindUtils.find(mView, R.id.textViewProvince);
        mViewCity = ViewFindUtils.find(mView, R.id.textViewCity);
        mViewArea = ViewFindUtils.find(mView, R.id.textViewArea);
        mRecyclerView = ViewFindUtils.find(mView, R.id.recyclerView);
        mProgressBar = ViewFindUtils.find(mView, R.id.progressBar);
        mCloseImg = ViewFindUtils.find(mView, R.id.dialog_close);

        mViewProvince.setOnClickListener(new OnProvinceTabClickListener());
        mViewCity.setOnClickListener(new OnCityTabClickListener());
        mViewArea.setOnClickListener(new OnAreaTabClickListener());
        mCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mDismissListener != null){
                    mDismissListener.onDialogDismiss();
                }
            }
        });

        updateIndicator();
    }

    public void setOnAddressDismissListener(OnAddressDismissListener dismissListener){
        mDismissListener = dismissListener;
    }

    /**
     * Root of the inflated picker layout, which the caller attaches. BottomAddressDialog uses it
     * as its content view.
     */
    public View getView() {
        return mView;
    }


    /**
     * Posted to mView, not run inline, so the tab positions and widths are read when the view runs
     * the task, not during the current call.
     */
    private void updateIndicator() {
        mView.post(new Runnable() {
            @Override
            public void run() {
                switch (tabIndex) {
                    case INDEX_TAB_PROVINCE:
                        buildIndicatorAnimatorTowards(mViewProvince).start();
                        break;
                    case INDEX_TAB_CITY:
                        buildIndicatorAnimatorTowards(mViewCity).start();
                        break;
                    case INDEX_TAB_AREA:
                        buildIndicatorAnimatorTowards(mViewArea).start();
                        break;
                }
            }
        });
    }

    /**
     * Moves and resizes the indicator together with one interpolator. Example: an indicator at x 0
     * and 100 px wide, heading to a tab at x 200 and 80 px wide, slides to 200 while shrinking to
     * 80.
     */
    private AnimatorSet buildIndicatorAnimatorTowards(TextView tab) {
        final ObjectAnimator xAnimator = ObjectAnimator.ofFloat(mIndicator, "X", mIndicator.getX(), tab.getX());
        final ViewGroup.LayoutParams params = mIndicator.getLayoutParams();
        final ValueAnimator widthAnimator = ValueAnimator.ofInt(params.width, tab.getMeasuredWidth());
        widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Width has no animatable property, so each frame writes it into the layout params
                // and reapplies them.
                params.width = (int) animation.getAnimatedValue();
                mIndicator.setLayoutParams(params);
            }
        });
        final AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new FastOutSlowInInterpolator());
        set.playTogether(xAnimator, widthAnimator);

        return set;
    }

    /**
     * A tab is visible only while its list has entries. The tab for the level on screen is
     * disabled, so clicking it again does nothing.
     */
    private void updateTabsVisibility() {
        mViewProvince.setVisibility(notEmpty(provinceList)? View.VISIBLE : View.GONE);
        mViewCity.setVisibility(notEmpty(cityList) ? View.VISIBLE : View.GONE);
        mViewArea.setVisibility( notEmpty(areaList) ? View.VISIBLE : View.GONE);
        mViewProvince.setEnabled(tabIndex != INDEX_TAB_PROVINCE);
        mViewCity.setEnabled(tabIndex != INDEX_TAB_CITY);
        mViewArea.setEnabled(tabIndex != INDEX_TAB_AREA);
    }

    /**
     * Indices still at INDEX_INVALID become null. Example: after province 2 and city 0 are chosen
     * and that city has no areas, the listener gets (provinceList.get(2), cityList.get(0), null).
     */
    private void callbackInternal() {
        if (listener != null) {
            final String province = (provinceList == null || provinceIndex == INDEX_INVALID) ? null : provinceList.get(provinceIndex);
            final String city = ( cityList == null || cityIndex == INDEX_INVALID) ? null : cityList.get(cityIndex);
            final String county = ( areaList == null || areaIndex == INDEX_INVALID) ? null : areaList.get(areaIndex);
            listener.onAddressSelected(province, city, county);
        }
    }



    /**
     * Counts the items of whichever adapter the RecyclerView holds now. Zero keeps the spinner
     * visible.
     */
    private void updateProgressVisibility() {
        final int size = mRecyclerView.getLayoutManager().getItemCount();
        mProgressBar.setVisibility(size > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * position indexes mAddressList, which matches provinceList order. cityList must be empty on
     * entry, because names are appended.
     */
    private void updateCityData(int position) {
        mProgressBar.setVisibility(View.VISIBLE);
        if (mAddressList != null) {
            AddressBean addressCity = mAddressList.get(position);
            ArrayList<AddressBean.cityBean> list = addressCity.cityBeanList;
            for (int i = 0; i <list.size() ; i++) {
                String cityName = list.get(i).cityName;
                cityList.add(cityName);
            }
            // Sent even when empty; the handler then ends the selection.
            mHandler.sendMessage(Message.obtain(mHandler, WHAT_CITIES_PROVIDED, cityList));
        }
    }

    /**
     * position is the clicked index in cityList, which follows the order of the province's
     * cityBeanList.
     */
    private void updateAreaData(int position) {
        mProgressBar.setVisibility(View.VISIBLE);
        if (mAddressList != null) {
            // A city position alone is ambiguous, so provincePosition selects the province. This is sent
            // even when empty, and the handler then ends the selection.
            areaList.addAll(mAddressList.get(provincePosition).cityBeanList.get(position).areaStrList);
            mHandler.sendMessage(Message.obtain(mHandler, WHAT_AREAS_PROVIDED, areaList));
        }
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Null and zero-size lists both count as empty.
     */
    public boolean notEmpty(List list){
        return list != null && list.size() > 0;
    }

    /**
     * Returns to an earlier level without changing any selection, scrolling the chosen row into
     * view. The lists keep their contents, so switching back to a deeper tab shows the earlier
     * choices.
     */
    private class OnProvinceTabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            tabIndex = INDEX_TAB_PROVINCE;
            mRecyclerView.setAdapter(mProvinceAdapter);
            if (provinceIndex != INDEX_INVALID) {
                mRecyclerView.getLayoutManager().scrollToPosition(provinceIndex);
            }
            updateTabsVisibility();
            updateIndicator();
        }
    }

    private class OnCityTabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            tabIndex = INDEX_TAB_CITY;
            mRecyclerView.setAdapter(mCityAdapter);
            if (cityIndex != INDEX_INVALID) {
                mRecyclerView.getLayoutManager().scrollToPosition(cityIndex);
            }
            updateTabsVisibility();
            updateIndicator();
        }
    }

    private class OnAreaTabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            tabIndex = INDEX_TAB_AREA;
            mRecyclerView.setAdapter(mAreaAdapter);
            if (areaIndex != INDEX_INVALID) {
                mRecyclerView.getLayoutManager().scrollToPosition(areaIndex);
            }
            updateTabsVisibility();
            updateIndicator();
        }
    }

}
