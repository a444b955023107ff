/*
 * Checks the news list item binders by registering every set that CommonUtils offers on one
 * MultiTypeAdapter inside a RecyclerView, then laying the list out at a fixed size and inspecting
 * the bound rows. Items are built with Gson from lenient JSON or set field by field.
 * binder(position) asks the adapter's type pool which binder class its linker chose, so tests
 * check both the routing by style, type and thumbnail count and the text, visibility and links
 * each row shows. Clicks are checked through the intent the shadow activity records, whose URL
 * extra is the page NewsWebActivity would load.
 */
package com.pelnelix.ventures.tm_qing_news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.*;
import android.text.Spanned;
import android.view.*;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.*;
import com.pelnelix.ventures.tm_qing_news.ui.NewsWebActivity;
import com.pelnelix.ventures.tm_qing_news.viewbinder.*;
import com.pelnelix.ventures.tm_qing_news.widget.RoundBackgroundColorSpan;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.*;

import me.drakeet.multitype.MultiTypeAdapter;

@RunWith(RobolectricTestRunner.class)
public class NewsItemsTest {
  AppCompatActivity activity;
  RecyclerView list;
  MultiTypeAdapter adapter;

  @Before
  public void setUp() {
    activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    // This theme colour is expected back as the text colour of the label span in
    // informationRowsShowTitlesAndOpen.
    TMSharedPUtil.saveTMThemeColor(activity, "#1E88E5");
    // As the README example sets a list up.
    list = new RecyclerView(activity);
    list.setLayoutManager(new LinearLayoutManager(activity));
    adapter = new MultiTypeAdapter();
    // All three binder sets go on one adapter, so news, recommend and personality items can share
    // a single list.
    CommonUtils.registerAll(adapter);
    CommonUtils.registerRecommend(adapter);
    CommonUtils.registerPersonality(adapter);
    list.setAdapter(adapter);
    activity.setContentView(list);
  }

  void show(List<?> items) {
    adapter.setItems(items);
    adapter.notifyDataSetChanged();
    // A 100000 px exact height lets every row lay out and get a view holder;
    // findViewHolderForAdapterPosition returns null for rows that were not laid out.
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 100000);
  }

  Class<?> binder(int position) {
    // Maps the item's view type back to the binder registered for it, which is the choice made by
    // the adapter's linker.
    return adapter.getTypePool().getItemViewBinder(adapter.getItemViewType(position)).getClass();
  }

  View row(int position) {
    // Only rows laid out by show have a holder here; any other position gives a
    // NullPointerException.
    return list.findViewHolderForAdapterPosition(position).itemView;
  }

  String text(View view, int id) {
    return ((TextView) view.findViewById(id)).getText().toString();
  }

  String open(View view) {
    view.performClick();
    Intent intent = shadowOf(activity).getNextStartedActivity();
    // Fails unless the click started NewsWebActivity explicitly.
    assertEquals(NewsWebActivity.class.getName(), intent.getComponent().getClassName());
    return intent.getStringExtra(NewsWebActivity.URL);
  }

  static List<Object> json(Class<?> type, String... jsons) {
    List<Object> items = new ArrayList<>();
    for (String json : jsons) {
      // Gson's fromJson(String) parses leniently, which is why the test JSON can use bare keys and
      // single quotes.
      items.add(new Gson().fromJson(json, type));
    }
    return items;
  }

  /** Shows an Information for each "style|thumbnail" and checks the binder that follows it. */
  void assertInformationBinders(Object... styleThumbAndBinder) {
    List<Object> items = new ArrayList<>();
    for (int i = 0; i < styleThumbAndBinder.length; i += 2) {
      // The -1 limit keeps trailing empty parts, so "news_list|" splits into the style and an
      // empty thumbnail rather than one element that would make st[1] throw.
      String[] st = ((String) styleThumbAndBinder[i]).split("\\|", -1);
      Information information = new Information();
      // An empty style part stands for a null style, as in the final "|a" case.
      information.style = st[0].isEmpty() ? null : st[0];
      information.thumbnail = st[1];
      items.add(information);
    }
    show(items);
    for (int i = 0; i < items.size(); i++) {
      // Binders sit at the odd indices: item i is checked against element 2 * i + 1.
      assertEquals(styleThumbAndBinder[2 * i + 1], binder(i));
    }
  }

  @Test
  public void informationRowsShowTitlesAndOpen() {
    show(json(Information.class,
        "{style:'news_list',top:1,moduleName:'video',informationTitle:'A',thumbnail:'a.jpg',url:'http://x/a'}",
        "{style:'news_list',moduleName:'video',informationTitle:'B',source:'S',publishTime:'T'}",
        "{style:'BIGIMG',isAdv:1,advertisResps:[{name:'N',title:'AdT',external_url:'http://ad'}]}",
        "{style:'SLIDE',isAdv:1,advertisResps:[{name:'N1',external_url:'http://1'},{name:'N2',external_url:'http://2'}]}"));
    TextView title = row(0).findViewById(R.id.news_title);
    // top:1 and the video module add label prefixes before the title itself.
    assertEquals("置顶  [视频]  A", title.getText().toString());
    // The label covering the first two characters must carry the theme colour set in setUp.
    RoundBackgroundColorSpan label = ((Spanned) title.getText()).getSpans(0, 2, RoundBackgroundColorSpan.class)[0];
    assertEquals(0xFF1E88E5, label.getTextColor());
    assertEquals("B", text(row(1), R.id.news_title));
    assertEquals("S  T", text(row(1), R.id.news_info));
    assertEquals("广告N", text(row(2), R.id.cover_title));
    row(0).performClick();
    // Builds the page from the intent row 0 started, to check that the web view loaded its url and
    // the activity took its title.
    NewsWebActivity page = Robolectric.buildActivity(NewsWebActivity.class,
        shadowOf(activity).getNextStartedActivity()).setup().get();
    WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
    assertEquals("http://x/a", shadowOf(web).getLastLoadedUrl());
    assertEquals("A", page.getTitle());
    assertEquals("http://ad", open(row(2)));
    // The SLIDE row is itself a ViewGroup holding one child per advert, so child 1 is the second
    // advert.
    ViewGroup flipper = (ViewGroup) row(3);
    assertEquals("广告N2", text(flipper.getChildAt(1), R.id.cover_title));
    assertEquals("http://2", open(flipper.getChildAt(1)));
  }

  @Test
  public void informationLinkerChecksSpecialStylesFirstThenThumbnails() {
    // Thumbnail counts pick the variant: none gives the 0 binder, one the 1 binder, two or more
    // the 3 binder. "news_card|a," counts as one thumbnail, while "other|a,b" and the null-style
    // "|a" fall back to the news_list binders.
    assertInformationBinders(
        "news_list|", NewsItem0Binder.class, "news_list|a", NewsItem1Binder.class, "news_list|a,b", NewsItem3Binder.class,
        "news_right_img|", RightNewsItem0Binder.class, "news_right_img|a", RightNewsItem1Binder.class,
        "news_right_img|a,b,c", RightNewsItem3Binder.class, "news_big_img|", BigNewsItem0Binder.class,
        "news_big_img|a", BigNewsItem1Binder.class, "news_big_img|a,b", BigNewsItem3Binder.class,
        "news_card|", CardNewsItem0Binder.class, "news_card|a,", CardNewsItem1Binder.class,
        "news_card|a,b", CardNewsItem3Binder.class, "jx_banner|a,b", NewsRectBannerBinder.class,
        "zhengku|a", ZhengKuBinder.class, "renshi|", RenShiBinder.class, "leader_classify|a,b", LeaderTitleBinder.class,
        "BIGIMG|a", AdvertisBigBinder.class, "SLIDE|", AdvertisFlipperBinder.class,
        "other|a,b", NewsItem3Binder.class, "|a", NewsItem1Binder.class);
  }

  @Test
  public void titleAndDecorationsShow() {
    show(Arrays.asList(new NewsTitle("Head"), new NewsDecoration(), new NewsDecoration2()));
    assertEquals("Head", text(row(0), R.id.title_text));
    assertEquals(NewsDecorationBinder.class, binder(1));
    assertEquals(NewsDecoration2Binder.class, binder(2));
    // The first decoration is expected to render a row exactly 1 px tall.
    assertEquals(1, row(1).getHeight());
    assertEquals(View.VISIBLE, row(0).findViewById(R.id.title_mark).getVisibility());
  }

  @Test
  public void discoverTitlesTakeTheStyleTheirTypeMapsTo() {
    // The index is the type value: types 0, 2 and 3 map to the centre title, 1 and 8 to the plain
    // title, 4 to the line, and 5 to 7 to the default title.
    Class<?>[] expected = {DiscoverCenterTitleBinder.class, DiscoverTitleBinder.class, DiscoverCenterTitleBinder.class,
        DiscoverCenterTitleBinder.class, DiscoverLineBinder.class, DiscoverDefaultTitleBinder.class,
        DiscoverDefaultTitleBinder.class, DiscoverDefaultTitleBinder.class, DiscoverTitleBinder.class};
    List<Object> items = new ArrayList<>();
    for (int type = 0; type < expected.length; type++) {
      items.addAll(json(DiscoverTitle.class, "{type:" + type + ",title:'T" + type + "',url:'http://more'}"));
    }
    show(items);
    for (int i = 0; i < expected.length; i++) {
      assertEquals(expected[i], binder(i));
      assertEquals("T" + i, text(row(i), R.id.title_text));
    }
    // Only the line-style row at type 4 is checked for a visible more link, which opens the item's
    // url.
    assertEquals(View.VISIBLE, row(4).findViewById(R.id.title_more).getVisibility());
    assertEquals(View.GONE, row(5).findViewById(R.id.title_mark).getVisibility());
    assertEquals("http://more", open(row(4).findViewById(R.id.title_more)));
  }

  @Test
  public void recommendAndPersonalityRowsShowAndOpen() {
    // RecommendInfo rows route by cover count: none, one and two covers give the 0, 1 and 3
    // binders.
    List<Object> items = json(RecommendInfo.class, "{title:'R0',url:'http://r'}", "{coverUrl:'a'}", "{coverUrl:'a,b'}");
    // Personality types 5 and 22 give the video and big binders; type 32 routes by covers (none,
    // one, two give text, right-image, image-text), and type 1 with a cover is text.
    items.addAll(json(PersonalityBean.class, "{type:5,title:'V',cover_url:'a',url:'http://v'}", "{type:22,cover_url:'a'}",
        "{type:32}", "{type:32,cover_url:'a'}", "{type:32,cover_url:'a,b'}", "{type:1,cover_url:'a'}"));
    show(items);
    Class<?>[] expected = {Recommend0Binder.class, Recommend1Binder.class, Recommend3Binder.class,
        PersonalityVideoBinder.class, PersonalityBigBinder.class, PersonalityTxtBinder.class,
        PersonalityRightBinder.class, PersonalityImgTxtBinder.class, PersonalityTxtBinder.class};
    for (int i = 0; i < expected.length; i++) {
      assertEquals(expected[i], binder(i));
    }
    assertEquals("R0", text(row(0), R.id.news_title));
    assertEquals(View.VISIBLE, row(3).findViewById(R.id.news_play).getVisibility());
    assertEquals(View.VISIBLE, row(6).findViewById(R.id.news_img_right).getVisibility());
    assertEquals("http://r", open(row(0)));
    assertEquals("http://v", open(row(3)));
  }
}
