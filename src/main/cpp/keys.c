/* The native library "keys" that common/Config loads: each getNativeKeyN returns the Base64 of a
 * setting given to the build as KEYn (pom.xml properties keys.*; see README). */
#include <jni.h>

#define NATIVE_KEY(n) \
    JNIEXPORT jstring JNICALL Java_com_app_simplymoney_common_Config_getNativeKey##n(JNIEnv *env, jclass cls) \
    { return (*env)->NewStringUTF(env, KEY##n); }

NATIVE_KEY(1)
NATIVE_KEY(2)
NATIVE_KEY(3)
NATIVE_KEY(4)
NATIVE_KEY(5)
NATIVE_KEY(6)
NATIVE_KEY(7)
