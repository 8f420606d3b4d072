/*
 * Masks sensitive words in chat text with the same number of asterisks, using a process-wide word
 * list that updateWords() replaces from the server's get_keyword answer. The list is sorted
 * longest first and published as one read-only list. filtString() walks a single snapshot of that
 * list and replaces each word it finds.
 */
package cn.ralvefen.taizhouwawaji.utils.helper;

import android.text.TextUtils;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.utils.LogPlus;
import cn.ralvefen.taizhouwawaji.home.CommonProto;
import cn.ralvefen.taizhouwawaji.home.bean.GetKeywordBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 敏感词过滤。词表来自服务器的 get_keyword 设置，聊天消息发送前把其中的敏感词换成等长的 *。
 */
public class WordFilter {

    private static final char MASK = '*';

    /**
     * The last list the server sent, longest words first so that a longer word is masked before
     * a shorter one inside it. Replaced as a whole, never changed in place.
     */
    private volatile List<String> mWords = Collections.emptyList();

    private WordFilter() {
    }

    public static WordFilter get() {
        return InstanceHolder.sInstance;
    }

    private static class InstanceHolder {
        private static final WordFilter sInstance = new WordFilter();
    }

    /**
     * 从服务器更新敏感词列表；失败时保留原来的列表
     */
    public void updateWords() {
        CommonProto.get().get_keyword(new HttpProtocol.Callback<GetKeywordBean>() {
            @Override
            public void onSuccess(GetKeywordBean getKeywordBean) {
                List<String> words = new ArrayList<>();
                if (getKeywordBean.data != null) {
                    for (String word : getKeywordBean.data) {
                        if (!TextUtils.isEmpty(word)) {
                            words.add(word);
                        }
                    }
                }
                // Longest first: with "abc" and "ab" in the list, "abcd" becomes "***d", while the
                // other order would give "**cd" and leave the "c" unmasked. Lengths are never
                // negative, so the subtraction cannot overflow.
                Collections.sort(words, new Comparator<String>() {
                    @Override
                    public int compare(String o1, String o2) {
                        return o2.length() - o1.length();
                    }
                });
                mWords = Collections.unmodifiableList(words);
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                LogPlus.w("敏感词更新失败:" + e.getMessage());
            }
        });
    }

    /**
     * 过滤敏感词
     *
     * @param text 原文
     * @return 敏感词被替换成 * 后的文字；原文为空时原样返回
     */
    public String filtString(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        String result = text;
        // The for-each reads mWords once, so an update that lands mid-filter does not mix two
        // lists.
        for (String word : mWords) {
            if (result.contains(word)) {
                // replace swaps every occurrence, and the mask has the word's length, so the text
                // keeps its length: with "bad" in the list, "xxbadxxbad" becomes "xx***xx***".
                result = result.replace(word, mask(word.length()));
            }
        }
        return result;
    }

    private static String mask(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(MASK);
        }
        return builder.toString();
    }
}
