package com.pelnelix.ventures.tm_qing_news.pojo;

/** A wide grey gap between list blocks. */
public class NewsDecoration2 {
}
