package cn.ingxin.emoticons.def;

import cn.ingxin.emoticons.emoticons.XEmoticon;

/** Stand-in for the default emoticon set of cn.ingxin.emoticons (see XEmoticon): a named marker. */
public class DefResolverFactory {
    public static XEmoticon.ResolverFactory create() {
        return () -> "def";
    }
}
