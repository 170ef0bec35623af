/*
 * Stand-in for libstorage, the maker's native library behind
 * com.rendalin.medical.data.storage.UserInfo. It is not rebuilt: this one hands the buffer back
 * unchanged, so the course server stand-in serves plain messages.
 */
#include <jni.h>

static jbyteArray copy(JNIEnv *env, jbyteArray buffer) {
    if (buffer == NULL) return (*env)->NewByteArray(env, 0);
    jsize length = (*env)->GetArrayLength(env, buffer);
    jbyteArray result = (*env)->NewByteArray(env, length);
    jbyte *bytes = (*env)->GetByteArrayElements(env, buffer, NULL);
    (*env)->SetByteArrayRegion(env, result, 0, length, bytes);
    (*env)->ReleaseByteArrayElements(env, buffer, bytes, JNI_ABORT);
    return result;
}

/* the static method that @JvmStatic puts on UserInfo */
JNIEXPORT jbyteArray JNICALL Java_com_rendalin_medical_data_storage_UserInfo_helloFuckingBitch(
        JNIEnv *env, jclass type, jbyteArray buffer, jboolean read) {
    return copy(env, buffer);
}

/* the same method on the companion object */
JNIEXPORT jbyteArray JNICALL Java_com_rendalin_medical_data_storage_UserInfo_00024Companion_helloFuckingBitch(
        JNIEnv *env, jobject self, jbyteArray buffer, jboolean read) {
    return copy(env, buffer);
}
