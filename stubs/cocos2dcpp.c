/* Stand-in for the game's native library cocos2dcpp (engine and game in C++, not here):
   SendToGame writes the product code it gets to the Android log, tag SendToGame. */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_bridavex_bubble_mi_MagicBubble_SendToGame(JNIEnv *env, jobject self, jstring price) {
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "SendToGame"), price);
}
