/*
 * Shows every song grouped by first letter in one scrolling column, with a side letter index that
 * jumps to each group. onCreate takes the grouped lists, the full song list and the letter list
 * from the application's Mp3Service. For each letter, initData adds a header and a ListView
 * holding that letter's songs, and records the height of each list. A delayed task then turns
 * those heights into cumulative scroll offsets. Touching a letter scrolls to its offset, and
 * tapping a row sends that song's name back to the service.
 */
package com.prirefen.mousse.activity.mp3;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.prirefen.mousse.R;
import com.prirefen.mousse.application.MyApplication;
import com.prirefen.mousse.musicServer.Mp3;
import com.prirefen.mousse.musicServer.Mp3Service;
import com.prirefen.mousse.utils.ListViewUtil;
import com.prirefen.mousse.utils.PxUtil;
import com.prirefen.mousse.view.RightLetterListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Mp3Activity extends Activity {
    public LinearLayout llt_list;// 布局
    private ListView mListView;
    private RightLetterListView letterListView;// 字母索引
    /**
     * Maps each section letter to its index in frists, which is also its index in alls and
     * sonListviewHeight.
     */
    private HashMap<String, Integer> alphaIndexer;
    private ScrollView sv_mp3;
    List<Mp3> allmp3List;
    Mp3Service mp3Service;
    private RelativeLayout rlt_allmp3;
    List<String> frists;
    /**
     * Each section's list height is stored here by addViewToLL, then initData's delayed task
     * rewrites it into the scroll offset at the bottom of that section; room for 40 sections.
     */
    private int[] sonListviewHeight = new int[40];// 每个的listview都的高度
    private OnItemListSelectedListener onItemListSelectedListener;
    /**
     * One song list per section, parallel to frists: alls.get(i) is shown under the letter
     * frists.get(i); onCreate replaces this empty list with the service's.
     */
    private List<List<Mp3>> alls = new ArrayList<List<Mp3>>();
    private int textViewHeight = 0;// 分类标签字母的高度
    private int textViewARoundHeight = 0;// 分类标签字母的上下多余的边角高度
    /**
     * Each addViewToLL call fills this slot and then advances it, so slots follow the order in
     * which sections are added.
     */
    private int ii = 0;// 加载次序
    private ViewTreeObserver vto = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mp3_layout);
        letterListView = (RightLetterListView) findViewById(R.id.rightLetterListView);
        llt_list = (LinearLayout) findViewById(R.id.parentLL);
        sv_mp3 = (ScrollView) findViewById(R.id.defaultScrollView);
        // The service reference comes from the application's binding; the calls below dereference
        // it, so it must already be non-null here.
        mp3Service = ((MyApplication) getApplication()).getMp3Service();
        alls = mp3Service.getAlls();
        allmp3List = mp3Service.getAllList();
        frists = mp3Service.getmFirst();
        // initData needs letterListView, llt_list and the three lists assigned above.
        initData();
    }

    public void initData() {
        letterListView.setB(frists);
        letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
        alphaIndexer = new HashMap<String, Integer>();
        onItemListSelectedListener = new OnItemListSelectedListener();
        // Sections are added in frists order, so letter index i, the position in the column and
        // the sonListviewHeight slot all coincide.
        for (int i = 0; i < frists.size(); i++) {
            alphaIndexer.put(frists.get(i), i);
            addViewToLL(frists.get(i), getDataSource(alls.get(i)), onItemListSelectedListener);
        }
        // Footer below the last section showing the total song count, e.g. "120  Songs"; its
        // height of 40 is in pixels, not dp.
        TextView textView2 = new TextView(this);
        textView2.setText(allmp3List.size() + "  Songs");
        textView2.setTextColor(Color.GRAY);
        textView2.setTextSize(20);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 40);
        textView2.setGravity(Gravity.CENTER);
        textView2.setLayoutParams(lp2);
        llt_list.addView(textView2);
        // Runs 50 ms later on this thread's looper, after the sections have been added, and
        // converts the stored list heights into offsets.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Each entry becomes header height plus its own list height plus the previous
                // entry; e.g. lists of 200 and 300 with a header of 90 give 290 and 590, the
                // bottoms of sections 0 and 1.
                for (int i = 0; i < alls.size(); i++) {
                    sonListviewHeight[i] += textViewHeight;
                    if (i > 0) {
                        sonListviewHeight[i] += sonListviewHeight[i - 1];
                    }
                }
            }
        }, 50);
    }

    /**
     * Turns songs into SimpleAdapter rows: "item" is the song name and "detail" is album and
     * singer joined by "-", e.g. "Album-Singer"; an empty song list gives an empty row list.
     */
    public ArrayList<HashMap<String, String>> getDataSource(List<Mp3> strings) {
        ArrayList<HashMap<String, String>> map_list = new ArrayList<HashMap<String, String>>();
        for (Mp3 s : strings) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("item", s.getName());
            map.put("detail", s.getAlbumName() + "-" + s.getSingerName());
            map_list.add(map);
        }
        return map_list;
    }

    /**
     * Appends one section to llt_list: a letter header, then a ListView of that letter's songs
     * tagged with the letter.
     */
    public void addViewToLL(final String text, ArrayList<HashMap<String, String>> map_list,
            OnItemListSelectedListener onItemListSelectedListener) {
        final TextView textView = new TextView(this);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundResource(R.drawable.musicplayer_letter_bkg);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                PxUtil.dip2px(this, 30));
        textView.setLayoutParams(lp);
        textView.setPadding(PxUtil.dip2px(this, 10), PxUtil.dip2px(this, 3), 0, 0);
        // Header margins take vertical space in the LinearLayout, so they are counted into the
        // header's share of the scroll offsets.
        if (textViewARoundHeight == 0) {
            textViewARoundHeight = lp.topMargin + lp.bottomMargin;
        }
        // The header's fixed height, known before any layout pass.
        textViewHeight = lp.height + textViewARoundHeight;
        if (vto == null) {
            ViewTreeObserver vto = textView.getViewTreeObserver();
            // After the header's first layout pass, the measured height replaces the estimate and
            // the listener removes itself.
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    textViewHeight = textView.getMeasuredHeight() + textViewARoundHeight;
                    textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        }
        llt_list.addView(textView);
        // The "item" and "detail" keys from getDataSource fill item_title and item_detail in each
        // roundcorner_list row.
        SimpleAdapter adapter = new SimpleAdapter(this, map_list, R.layout.roundcorner_list, new String[] { "item",
                "detail" }, new int[] { R.id.item_title, R.id.item_detail });
        // A new ListView is created per section, so the field ends up holding only the last
        // section's list.
        mListView = new ListView(this);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mListView.setCacheColorHint(0);
        mListView.setDivider(new ColorDrawable(Color.parseColor("#4b969696")));
        mListView.setDividerHeight(3);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(onItemListSelectedListener);
        // The tag is the section letter; OnItemListSelectedListener finds it in frists to pick the
        // section's song list.
        mListView.setTag(text);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mListView.setLayoutParams(lp1);
        ListViewUtil.setListViewHeightBasedOnChildren(mListView);
        // The value stored here is this section's list height, which the delayed task in initData
        // later sums into scroll offsets.
        sonListviewHeight[ii++] = ListViewUtil.getListViewHeightBasedOnChildren(mListView);
        llt_list.addView(mListView);
    }

    /**
     * ListView的点击事件
     */
    class OnItemListSelectedListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            Log.i("test", "--> " + frists.indexOf(arg0.getTag()) + "  " + arg2);
            // The list's tag gives the section and the row position gives the song within it; only
            // the song's name is handed to the service.
            mp3Service.onListClick(alls.get(frists.indexOf(arg0.getTag())).get(arg2).getName());
        }
    }

    /**
     * 右侧的字母点击事件
     */
    private class LetterListViewListener implements RightLetterListView.OnTouchingLetterChangedListener {
        @Override
        public void onTouchingLetterChanged(final String s) {
            int position = alphaIndexer.get(s);
            Log.e("position", position + "");
            // Section 0 starts at the top, and any later section starts where the previous one
            // ends; with offsets 290 and 590, letter index 2 scrolls to 590.
            if (position == 0) {
                sv_mp3.scrollTo(0, 0);
            } else {
                sv_mp3.scrollTo(0, sonListviewHeight[position - 1]);
            }
        }
    }
}
