// Stand-in for the JPush SDK (not the vendor's code): the answer to an alias/tags request.
package cn.jpush.android.api;

import java.util.Set;

/**
 * Gets the result of setAliasAndTags: code 0 when the alias and tags were taken.
 */
public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
