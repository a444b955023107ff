package cn.ingxin.emoticons.emoticons;

import android.widget.TextView;

/**
 * Stand-in for the emoticon library cn.ingxin.emoticons (not served by any registry). It draws no
 * emoticon images, so the resolver factories it is built with go unused: it shows the text as it is.
 */
public class XEmoticon {
    /** Stand-in for a source of emoticons; only its name is kept. */
    public interface ResolverFactory {
        String name();
    }

    /** Shows the text, emoticon codes included, in the view. */
    public void displayEmoticon(TextView textView, String text) {
        textView.setText(text);
    }

    public static class Builder {
        public Builder addResolverFactory(ResolverFactory factory) {
            return this;
        }

        public XEmoticon build() {
            return new XEmoticon();
        }
    }
}
