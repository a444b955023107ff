/*
 * Wires the feed's item classes to their view binders on a MultiTypeAdapter, and holds small view
 * helpers for the title bar, dp conversion, a login check and tinting views with a stored color.
 * For classes with several layouts, a linker lambda picks a binder from the item's style string,
 * its count of comma-separated image URLs or its numeric type. The number the lambda returns is an
 * index into the binder list passed to to(), so the two must stay in step. registerAll covers the
 * title, decoration, information, plate and discover-title classes, while registerRecommend and
 * registerPersonality are called on their own. The view helpers read colors and bitmaps through
 * TMSharedPUtil and ServerConfig, and they catch errors, so a bad stored value leaves the view as
 * it was.
 */
package com.pelnelix.ventures.tm_qing_news.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.DiscoverTitle;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.pojo.NewsDecoration;
import com.pelnelix.ventures.tm_qing_news.pojo.NewsDecoration2;
import com.pelnelix.ventures.tm_qing_news.pojo.NewsTitle;
import com.pelnelix.ventures.tm_qing_news.pojo.PersonalityBean;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;
import com.pelnelix.ventures.tm_qing_news.pojo.RecommendInfo;
import com.pelnelix.ventures.tm_qing_news.viewbinder.AdvertisBigBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.AdvertisFlipperBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.AttentionGridBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.BannerBorderViewBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.BannerOutTitleBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.BannerViewBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.BigNewsItem0Binder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.BigNewsItem1Binder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.BigNewsItem3Binder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.CardNewsItem0Binder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.CardNewsItem1Binder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.CardNewsItem3Binder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.DiscoverCenterTitleBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.DiscoverDefaultTitleBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.DiscoverLineBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.DiscoverOneViewBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.DiscoverTitleBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.DiscoverViewBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.ExpressViewBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.HorizatalImgBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.LeaderTitleBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.LeftLogoBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.NewsDecoration2Binder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.NewsDecorationBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.NewsItem0Binder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.NewsItem1Binder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.NewsItem3Binder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.NewsRectBannerBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.NewsTitleBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.OneLineHoriBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.PersonalityBigBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.PersonalityImgTxtBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.PersonalityRightBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.PersonalityTxtBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.PersonalityVideoBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.Recommend0Binder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.Recommend1Binder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.Recommend3Binder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.RenShiBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.RightNewsItem0Binder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.RightNewsItem1Binder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.RightNewsItem3Binder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.TvRadioBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.TwoLineHoriBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.UpFlipperBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.ZhengKuBinder;
import com.pelnelix.ventures.tools.TMStatusBarUtil;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Holds only static methods and no state, so every method can be called in any order from any
 * screen that owns the adapter or the views.
 */
public class CommonUtils {

  // 注册新闻类型
  public static void registerAll(@NonNull MultiTypeAdapter adapter) {
    // RecommendInfo and PersonalityBean are not registered here, so a screen that shows those rows
    // must also call registerRecommend or registerPersonality.
    CommonUtils.registerTitle(adapter);
    CommonUtils.registerDecoration(adapter);
    CommonUtils.registerInformation(adapter);
    CommonUtils.registerPlates(adapter);
    CommonUtils.registerDiscoverTitle(adapter);
  }

  /**
   * 注册新闻信息
   */
  public static void registerInformation(@NonNull MultiTypeAdapter adapter) {
    // The linker's return value is the position of a binder in this to() list. Inserting a binder
    // anywhere but the end shifts every later index and sends items to the wrong layout.
    adapter.register(Information.class)
            .to(
                    new NewsItem0Binder(),// ViewType 0
                    new NewsItem1Binder(),// ViewType 1
                    new NewsItem3Binder(),// ViewType 2
                    new RightNewsItem0Binder(),// ViewType 3
                    new RightNewsItem1Binder(),// ViewType 4
                    new RightNewsItem3Binder(),// ViewType 5
                    new BigNewsItem0Binder(),// ViewType 6
                    new BigNewsItem1Binder(),// ViewType 7
                    new BigNewsItem3Binder(),// ViewType 8
                    new CardNewsItem0Binder(),// ViewType 9
                    new CardNewsItem1Binder(),// ViewType 10
                    new CardNewsItem3Binder(),// ViewType 11
                    new NewsRectBannerBinder(),// ViewType 12
                    new ZhengKuBinder(),// ViewType 13
                    new RenShiBinder(),// ViewType 14
                    new LeaderTitleBinder(),// ViewType 15
                    new AdvertisBigBinder(),// ViewType 16
                    new AdvertisFlipperBinder()// ViewType 17
                    )
            .withLinker(
                    (i, information) -> {
                      // A null or unknown style matches none of the checks below and ends up in
                      // the left-image group, starting at 0.
                      String style = information.style;

                      // 0,1,2 左图右文
                      // 3,4,5 右图左文
                      // 6,7,8 大图
                      // 9,10,11 卡片
                      // 12,13,14,15 专用
                      // 16,17 广告位

                      final int start_news_item = 0;// 左图右文
                      final int start_news_item_right = 3;//右图左文
                      final int start_news_item_big = 6;//大图
                      final int start_news_item_card = 9;//卡片

                      // The special styles are tested first and return fixed indexes, so their
                      // thumbnail count never matters. SLIDE goes to the flipper ad (17) and
                      // BIGIMG goes to the big ad (16).
                      if ("jx_banner".equals(style)) {
                        return 12;
                      } else if ("zhengku".equals(style)) {
                        return 13;
                      } else if ("renshi".equals(style)) {
                        return 14;
                      } else if ("leader_classify".equals(style)) {
                        return 15;
                      } else if ("SLIDE".equals(style)) {
                        return 17;
                      } else if ("BIGIMG".equals(style)) {
                        return 16;
                      }

                      // Each of the four layout families has three binders in a row, and start
                      // picks the first of them. The image count added below picks one of the
                      // three.
                      int start = 0;

                      if ("news_list".equals(style)) {
                        //左图右文
                        start = start_news_item;
                      } else if ("news_right_img".equals(style)) {
                        start = start_news_item_right;//右图左文
                      } else if ("news_big_img".equals(style)) {
                        start = start_news_item_big;//大图
                      } else if ("news_card".equals(style)) {
                        start = start_news_item_card;//卡片
                      }

                      String[] images = null;
                      // thumbnail is a comma-separated URL list. With "a.jpg,b.jpg,c.jpg" and
                      // style "news_card" the result is 9+2=11, and with only "a.jpg" it is
                      // 9+1=10. A trailing comma still counts as one image, because split drops
                      // trailing empty strings.
                      if (!TextUtils.isEmpty(information.thumbnail)) {
                        images = information.thumbnail.split(",");
                      }
                      // A null or empty thumbnail returns offset 0, which is the text-only binder
                      // of the family.
                      if (images == null) {
                        return start + 0;
                      } else if (images.length <= 1) {
                        return start + 1;
                      } else {
                        return start + 2;
                      }
                    });
  }

  /**
   * 注册 0：轮播图 1：左右滑轮播图 2：一大一小公告 3：多宫格 4：视频直播 5：图文列表 6：横向滑动播放量 7：横向滑动标签 8：横向滑动头像 9：横向滑动图片
   * 10：链接轮播图（普通的轮播图） 11：上下滚动 12：推荐区域
   */
  public static void registerPlates(@NonNull MultiTypeAdapter adapter) {
    // The plate linker maps templateConf.style to the 13 binders below. A missing templateConf or
    // an empty style always falls back to the basic banner (0).
    adapter.register(
            Plates.Plate.class)
            .to(
                    new BannerViewBinder(),//ViewType 0
                    new BannerBorderViewBinder(),// ViewType 1
                    new DiscoverOneViewBinder(),// ViewType 2
                    new DiscoverViewBinder(),// ViewType 3
                    new ExpressViewBinder(),// ViewType 4
                    new BannerOutTitleBinder(), // ViewType 5 跟0 类似，但是标题在banner外面，其他相同
                    new LeftLogoBinder(),// ViewType 6
                    new TwoLineHoriBinder(),// ViewType 7 社区-发现频道
                    new OneLineHoriBinder(),// ViewType 8 社区-发现频道
                    new TvRadioBinder(),// ViewType 9 社区-发现频道
                    new HorizatalImgBinder(),// ViewType 10 社区-发现频道
                                    new UpFlipperBinder(),//ViewType 11 社区-发现频道
                            new AttentionGridBinder()// ViewType 12
                                    )
            .withLinker(
                    (i, plate) -> {
                      String style = null;
                      if (plate.templateConf != null) {
                        style = plate.templateConf.style;
                      }
                      if (TextUtils.isEmpty(style)) {
                        return 0;
                      }
                      /**
                       * 0 : 轮播图
                       * 1: 左右滑轮播图
                       * 2 : 一大一小
                       * 3：多宫格
                       * 4：视频直播
                       * 5：图文列表
                       * 6：多宫格无icon
                       */
                      if (style.contains("news_service")) {
                        // Any style containing "news_service" enters this branch. The exact names
                        // 5, 6 and 7 get their own layouts, and every other variant, such as
                        // "news_service1", is chosen by how many services the plate has.
                        if ("news_service5".equals(style)) {
                         return 6;
                        } else if ("news_service6".equals(style)) {
                          return 9;
                        } else if ("news_service7".equals(style)) {
                          // 处理社区首页的滑动菜单
                          int size = 0;
                          // A null serviceLists counts as 0 items. With 5 items the two-row
                          // horizontal layout (7) is used, and with 4 or fewer the single-row
                          // layout (8) is used.
                          if (plate.serviceLists != null) {
                            size = plate.serviceLists.size();
                          }
                          if (size > 4) {
                            return 7;
                          } else {
                            return 8;
                          }
                        } else {
                          // Here more than 4 services, say 6, give the multi-grid (3). With 4 or
                          // fewer the one-big-one-small layout (2) is used, and a null list also
                          // lands there.
                          int size = 0;
                          if (plate.serviceLists != null) {
                            size = plate.serviceLists.size();
                          }
                          if (size > 4) {
                            return 3;
                          } else {
                            return 2;
                          }
                        }
                      } else if ("news_express".equals(style)) {
                        return 4;
                      } else if ("news_banner".equals(style)) {
                        // 推荐新闻
                        return 0;
                      } else if ("news_banner2".equals(style)) {
                        // 今日头条
                        return 1;
                      } else if ("news_banner3".equals(style)) {
                        return 5;
                      } else if ("sliding_banner".equals(style)) {
                        return 10;
                      } else if ("roll_up_down".equals(style)) {
                        return 11;
                      } else if ("recommend_matrix".equals(style)) {
                        return 12;
                      }
                      // Any style not listed above shows as the basic banner rather than failing.
                      return 0;
                    });
  }

  /**
   * 注册头
   */
  public static void registerTitle(@NonNull MultiTypeAdapter adapter) {
    // A one-to-one registration: every NewsTitle uses the same binder, so no linker is needed.
    adapter.register(NewsTitle.class, new NewsTitleBinder());
  }

  /**
   * The two decoration classes are separate item types, each with one fixed binder.
   */
  public static void registerDecoration(@NonNull MultiTypeAdapter adapter) {
    adapter.register(NewsDecoration.class, new NewsDecorationBinder());
    adapter.register(NewsDecoration2.class, new NewsDecoration2Binder());
  }

  public static void registerDiscoverTitle(@NonNull MultiTypeAdapter adapter) {
    // The linker works on the numeric type. Type 4 uses the line title with "more" (2), types 0, 2
    // and 3 use the centered title (1), and types 5, 6 and 7 use the icon-free title (3). Every
    // other value, 1 included, uses the left-marked title (0).
    adapter.register(DiscoverTitle.class)
            .to(
                    // 样式1 区块左侧颜色标识加标题
                    new DiscoverTitleBinder(),
                    //样式2 区块左侧居中颜色标识加标题
                    new DiscoverCenterTitleBinder(),
                    //样式3 有icon加标题，右侧有更多，可查看区块所有内容
                    new DiscoverLineBinder(),
                    //样式4 无图标标题
                    new DiscoverDefaultTitleBinder()
                    )
            .withLinker(
                    (i, title) -> {
                      if (title.type == 4) {
                        return 2;
                      } else if (title.type == 2 || title.type == 3) {
                        return 1;
                      } else if (title.type == 0) {
                        return 1;
                      } else if (title.type == 7 || title.type == 5 || title.type == 6){
                        return 3;
                      }
                      return 0;
                    });
  }

  public static void registerRecommend(@NonNull MultiTypeAdapter adapter) {
    // RecommendInfo uses the same rule as Information but with no style offset. No cover URL gives
    // 0, one URL gives 1, and two or more give 2.
    adapter.register(RecommendInfo.class)
            .to(
                    new Recommend0Binder(),
                    new Recommend1Binder(),
                    new Recommend3Binder())
            .withLinker(
                    (i, recommendInfo) -> {
                      String[] images = null;
                      if (!TextUtils.isEmpty(recommendInfo.getCoverUrl())) {
                        images = recommendInfo.getCoverUrl().split(",");
                      }
                      if (images == null) {
                        return 0;
                      } else if (images.length <= 1) {
                        return 1;
                      } else {
                        return 2;
                      }
                    });
  }

  /**
   * Looks up the platform's status_bar_height dimension and returns it in pixels. It returns 0
   * when the resource is missing or the lookup throws, so callers get a title bar without the
   * status-bar padding instead of a crash.
   */
  public static float getStatusBarHeight(Context context) {
    try {
      int resourceId = context.getResources()
              .getIdentifier("status_bar_height", "dimen", "android");
      if (resourceId > 0) {
        return context.getResources().getDimension(resourceId);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return 0;

  }

  /**
   * 设置titleBar的高度
   * @param activity 上下文
   * @param view 标题栏view
   */
  public static void initTitleBar(Activity activity, View view) {
    // After the status bar is made translucent, the view's height is set to the status bar height
    // plus 48dp. For example, with a 72px status bar and density 3, 48dp is 144 and the height is
    // 216px.
    TMStatusBarUtil.translucentStatusBar(activity, true);
    int statusHeight = (int) CommonUtils.getStatusBarHeight(activity);
    int titleHeight = statusHeight + dip2px(activity.getApplicationContext(), 48);
    // getLayoutParams must already be non-null, which means the view was inflated or added with
    // params before this call, or this line throws.
    ViewGroup.LayoutParams params = view.getLayoutParams();
    params.height = titleHeight;
    view.setLayoutParams(params);

    // A stored title-bar bitmap, when there is one, wins over the theme color. Otherwise the solid
    // color from ServerConfig is used.
    Bitmap titleColor = TMSharedPUtil.getTMTitleBarColor(activity);
    if (titleColor != null) {
      view.setBackground(new BitmapDrawable(activity.getResources(), titleColor));
    } else {
      view.setBackgroundColor(ServerConfig.getThemeColor(activity));
    }
  }

  /**
   * Adding 0.5 before the int cast rounds positive values to the nearest pixel. At density 1.5,
   * 15dp gives 22.5+0.5=23.
   */
  public static int dip2px(Context ctx, float dpValue) {
    float scale = ctx.getResources().getDisplayMetrics().density;
    return (int) (dpValue * scale + 0.5f);
  }

  /** 如果未登录，则跳到登录页 */
  public static TMUser toLogin(Context context) {
    // A user counts as logged out when there is no stored user or member_id is 0. In that case the
    // method returns null, so callers must check for null before using the result.
    TMUser user = TMSharedPUtil.getTMUser(context);
    if (user == null || user.getMember_id() == 0) {
      try {
        // Uses an implicit intent whose action is the app's package name plus ".usercenter.login".
        // If startActivity throws, for example because nothing handles that action, a "please log
        // in" toast is shown instead.
        context.startActivity(
          new Intent(context.getPackageName() + ".usercenter.login")
        );
      } catch (Exception e) {
        Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
      }
      return null;
    }
    return user;
  }

  public static void registerPersonality(@NonNull MultiTypeAdapter adapter) {
    // Binder indexes 0 to 4 follow the order of this to() list, and the linker below must return
    // values in that range.
    adapter.register(PersonalityBean.class)
            .to(
                    new PersonalityTxtBinder(),// ViewType 0
                    new PersonalityRightBinder(),// ViewType 1
                    new PersonalityVideoBinder(),// ViewType 2
                    new PersonalityImgTxtBinder(),// ViewType 3
                    new PersonalityBigBinder()// ViewType 4
                    )
            .withLinker(
                    (i, bean) -> {
                      // Type 5 uses the video binder (2) and type 22 uses the big binder (4). Type
                      // 32 with one cover URL uses the right-image binder (1) and with several
                      // uses the image-text binder (3). Type 32 with no cover, and every other
                      // type, falls through to the text binder (0).
                      if (bean.getType() == 5) {
                        return 2;
                      } else if (bean.getType() == 32) {
                        if (!TextUtils.isEmpty(bean.getCover_url())){
                          if (bean.getCover_url().split(",").length == 1){
                            return 1;
                          }else {
                            return 3;
                          }
                        }
                      }else if (bean.getType() == 22){
                        return 4;
                      }
                      return 0;
                    });
  }

  //设置文字颜色
  public static void setTitleColor(TextView tv) {
    try {
      // The title text color is stored as a string and parsed here. Any failure to read or parse
      // it is caught and printed, and the TextView keeps its current color.
      int color = Color.parseColor(TMSharedPUtil.getTMTitleTextColor(tv.getContext().getApplicationContext()));
      tv.setTextColor(color);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  //设置图片颜色
  public static void setImageColor(ImageView iv) {
    try {
      int color = Color.parseColor(TMSharedPUtil.getTMTitleTextColor(iv.getContext().getApplicationContext()));
      // Applies the same stored title text color as a color filter, so the image is tinted rather
      // than its background.
      iv.setColorFilter(color);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  //设置半圆矩形的背景
  public static void setBgDrawableColor(ViewGroup et) {
    try {
      int color = Color.parseColor(TMSharedPUtil.getTMTitleTextColor(et.getContext().getApplicationContext()));
      GradientDrawable gradientDrawable = new GradientDrawable();
      gradientDrawable.setColor(color);
      // Builds a new fill each call with a 14dp corner radius, which is 28px at density 2. The new
      // drawable replaces any existing background of the ViewGroup.
      gradientDrawable.setCornerRadius(dip2px(et.getContext(),14));
      et.setBackground(gradientDrawable);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  //设置矩形的背景
  public static void setViewBgDrawableColor(View view) {
    try {
      int color = Color.parseColor(TMSharedPUtil.getTMTitleTextColor(view.getContext().getApplicationContext()));
      GradientDrawable gradientDrawable = new GradientDrawable();
      gradientDrawable.setColor(color);
      // The same fill as setBgDrawableColor but with no corner radius, so the view gets a plain
      // rectangle of the title text color.
      view.setBackground(gradientDrawable);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}
