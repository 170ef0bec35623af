/*
 * Stores protobuf messages in SharedPreferences as Base64 text and parses them back with a
 * caller-given parser.
 */
package app.ui

import android.content.SharedPreferences
import android.content.SharedPreferences.Editor
import android.util.Base64
import com.google.protobuf.MessageLite
import com.google.protobuf.Parser

inline fun <reified Proto : MessageLite> SharedPreferences.getProto(
    key: String,
    parser: Parser<Proto>
): Proto {
    // Decodes with the same Base64 flags that putProto uses to encode, and parse errors reach the
    // caller.
    return parser.parseFrom(Base64.decode(this.getString(key, ""), Base64.DEFAULT))
}

inline fun <reified Proto : MessageLite> Editor.putProto(key: String, proto: Proto): Editor {
    return this.putString(key, Base64.encodeToString(proto.toByteArray(), Base64.DEFAULT))
}
