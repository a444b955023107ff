package cn.ingxin.emoticons.emoticons;

import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the emoticon library cn.ingxin.emoticons (not served by any registry). It keeps the
 * resolver factories it is built with but draws no emoticon images: it shows the text as it is.
 */
public class XEmoticon {
    /** Stand-in for a source of emoticons; only its name is kept. */
    public interface ResolverFactory {
        String name();
    }

    private final List<ResolverFactory> factories;

    private XEmoticon(List<ResolverFactory> factories) {
        this.factories = factories;
    }

    /** Shows the text, emoticon codes included, in the view. */
    public void displayEmoticon(TextView textView, String text) {
        textView.setText(text);
    }

    public static class Builder {
        private final List<ResolverFactory> factories = new ArrayList<>();

        public Builder addResolverFactory(ResolverFactory factory) {
            factories.add(factory);
            return this;
        }

        public XEmoticon build() {
            return new XEmoticon(factories);
        }
    }
}
