/* Stand-in for the game's native library (libcocos2dlua): each native method that the Java side
 * declares reports its name and arguments through android.util.Log, tag "cocos2dlua", as
 * name(arg, arg). */
#include <jni.h>
#include <stdio.h>
#include <string.h>

static void append(JNIEnv *env, char *text, size_t size, const char *arg, jstring jarg)
{
    const char *chars = jarg ? (*env)->GetStringUTFChars(env, jarg, NULL) : arg;
    size_t len = strlen(text);
    snprintf(text + len, size - len, "%s%s", text[len - 1] == '(' ? "" : ", ", chars ? chars : "null");
    if (jarg) (*env)->ReleaseStringUTFChars(env, jarg, chars);
}

static void report(JNIEnv *env, char *text)
{
    strcat(text, ")");
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, d, (*env)->NewStringUTF(env, "cocos2dlua"), (*env)->NewStringUTF(env, text));
}

JNIEXPORT void JNICALL Java_com_pelriren_luagame_LCActivity_dispatchEvent(JNIEnv *env, jclass cls, jstring name, jstring data)
{
    char text[4096] = "dispatchEvent(";
    append(env, text, sizeof text - 1, NULL, name);
    append(env, text, sizeof text - 1, NULL, data);
    report(env, text);
}

JNIEXPORT void JNICALL Java_com_pelriren_luagame_ChannelActivity_loginCallback(JNIEnv *env, jclass cls, jstring id)
{
    char text[4096] = "loginCallback(";
    append(env, text, sizeof text - 1, NULL, id);
    report(env, text);
}

JNIEXPORT void JNICALL Java_com_pelriren_luagame_ChannelActivity_logoutCallback(JNIEnv *env, jclass cls)
{
    char text[32] = "logoutCallback(";
    report(env, text);
}

JNIEXPORT void JNICALL Java_com_pelriren_luagame_ChannelActivity_payCallback(JNIEnv *env, jclass cls, jint ret, jstring msg)
{
    char text[4096] = "payCallback(", code[16];
    snprintf(code, sizeof code, "%d", (int) ret);
    append(env, text, sizeof text - 1, code, NULL);
    append(env, text, sizeof text - 1, NULL, msg);
    report(env, text);
}

JNIEXPORT void JNICALL Java_com_pelriren_luagame_ChannelActivity_initCallback(JNIEnv *env, jclass cls)
{
    char text[32] = "initCallback(";
    report(env, text);
}
