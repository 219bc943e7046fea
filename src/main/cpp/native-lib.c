/*
 * native-lib: the endpoints and credentials of the app's backend, each returned Base64-encoded as
 * its Java caller decodes it. They point at the stand-in backend on this machine (stubs/server).
 */
#include <jni.h>

#define BASE_URL "aHR0cDovL2xvY2FsaG9zdDoxODA4MC8="
#define AUTH_ID "Wm5KbFpYUjJPbk4wWVc1a0xXbHU="
#define AUTHENTICATE_PATH "YXBpL2F1dGhlbnRpY2F0ZQ=="
#define MOBILE_DATA_PATH "YXBpL21vYmlsZQ=="
#define APP_VERSION_PATH "YXBpL3ZlcnNpb24="
#define STAMP_LOG_PATH "YXBpL2xvZy9zdGFtcA=="
#define TOKEN_BASE_URL "aHR0cDovL2xvY2FsaG9zdDoxODA4MC8="
#define REGISTER_TOKEN_PATH "dG9rZW4vcmVnaXN0ZXIve2NpcH0ve3Rva2VufQ=="

#define VALUE(cls, name, value) \
    JNIEXPORT jstring JNICALL Java_com_dalvovio_freethaitv_##cls##_##name(JNIEnv *env, jobject thiz) { \
        return (*env)->NewStringUTF(env, value); \
    }

VALUE(activitys_SplashScreenActivity, getApiBaseUrl, BASE_URL)
VALUE(activitys_SplashScreenActivity, getApiAuthId, AUTH_ID)
VALUE(activitys_SplashScreenActivity, getApiAuthenticatePath, AUTHENTICATE_PATH)
VALUE(activitys_SplashScreenActivity, getApiMobileDataPath, MOBILE_DATA_PATH)
VALUE(activitys_SplashScreenActivity, getAppVersionPath, APP_VERSION_PATH)

VALUE(activitys_VideoPlayerActivity, getApiBaseUrl, BASE_URL)
VALUE(activitys_VideoPlayerActivity, getApiAuthId, AUTH_ID)
VALUE(activitys_VideoPlayerActivity, getApiAuthenticatePath, AUTHENTICATE_PATH)
VALUE(activitys_VideoPlayerActivity, getApiStampLogPath, STAMP_LOG_PATH)
VALUE(activitys_VideoPlayerActivity, getTokenBaseUrl, TOKEN_BASE_URL)
VALUE(activitys_VideoPlayerActivity, registerStreamingToken, REGISTER_TOKEN_PATH)

VALUE(activitys_MainActivity, getApiBaseUrl, BASE_URL)

VALUE(adapters_ChannelRecyclerViewAdapter, getApiBaseUrl, BASE_URL)
