package cn.ingxin.emoticions.xlh;

import cn.ingxin.emoticons.emoticons.XEmoticon;

/** Stand-in for the "xlh" emoticon set of cn.ingxin.emoticions (see XEmoticon): a named marker. */
public class XlhResolverFactory {
    public static XEmoticon.ResolverFactory create() {
        return () -> "xlh";
    }
}
