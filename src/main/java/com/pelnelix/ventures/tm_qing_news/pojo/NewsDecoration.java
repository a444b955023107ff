package com.pelnelix.ventures.tm_qing_news.pojo;

/** A thin line between list items. */
public class NewsDecoration {
}
