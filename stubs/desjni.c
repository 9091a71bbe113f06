/*
 * Stand-in: the encryption JNI library, lib<DllName>.so, giving every native method of
 * LorroNix.encrypt.des.DesJni. Each method hands its arguments to the shared Java cipher code in
 * stubs/java/stubs/Cipher.java (which must be on the class path), so that its results agree with
 * the Hsmd stand-in. A failure returns null, which DesJni reports as an error.
 *
 * gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux -o libdesjni.so desjni.c
 */
#include <jni.h>

static jbyteArray call(JNIEnv *env, const char *name, const char *sig, ...)
{
	jclass c = (*env)->FindClass(env, "stubs/Cipher");
	jmethodID m;
	jobject r;
	va_list args;
	if (c == NULL) {
		(*env)->ExceptionClear(env);
		return NULL;
	}
	m = (*env)->GetStaticMethodID(env, c, name, sig);
	if (m == NULL) {
		(*env)->ExceptionClear(env);
		return NULL;
	}
	va_start(args, sig);
	r = (*env)->CallStaticObjectMethodV(env, c, m, args);
	va_end(args);
	if ((*env)->ExceptionCheck(env)) {
		(*env)->ExceptionClear(env);
		return NULL;
	}
	return (jbyteArray) r;
}

#define ONE "([B)[B"
#define TWO "([B[B)[B"

JNIEXPORT jbyteArray JNICALL Java_LorroNix_encrypt_des_DesJni_PinEncrypt(JNIEnv *env, jobject o, jbyteArray in)
{
	return call(env, "pin", ONE, in);
}

JNIEXPORT jbyteArray JNICALL Java_LorroNix_encrypt_des_DesJni_KeyDecrypt(JNIEnv *env, jobject o, jbyteArray in)
{
	return call(env, "keyDecrypt", ONE, in);
}

JNIEXPORT jbyteArray JNICALL Java_LorroNix_encrypt_des_DesJni_cibrc4cryp(JNIEnv *env, jobject o, jbyteArray in, jbyteArray key)
{
	return call(env, "rc4", TWO, in, key);
}

JNIEXPORT jbyteArray JNICALL Java_LorroNix_encrypt_des_DesJni_GymmEncrypt(JNIEnv *env, jobject o, jbyteArray in)
{
	return call(env, "teller", ONE, in);
}

JNIEXPORT jbyteArray JNICALL Java_LorroNix_encrypt_des_DesJni_PkgEcbmac(JNIEnv *env, jobject o, jbyteArray in, jbyteArray key)
{
	return call(env, "mac", TWO, in, key);
}

JNIEXPORT jbyteArray JNICALL Java_LorroNix_encrypt_des_DesJni_PkgEncrypt(JNIEnv *env, jobject o, jbyteArray in, jbyteArray key)
{
	return call(env, "crypt", TWO, in, key);
}

JNIEXPORT jbyteArray JNICALL Java_LorroNix_encrypt_des_DesJni_PkgDecrypt(JNIEnv *env, jobject o, jbyteArray in, jbyteArray key)
{
	return call(env, "crypt", TWO, in, key);
}

JNIEXPORT jbyteArray JNICALL Java_LorroNix_encrypt_des_DesJni_FileEcbmac(JNIEnv *env, jobject o, jbyteArray name, jbyteArray key)
{
	return call(env, "fileMac", TWO, name, key);
}

JNIEXPORT jbyteArray JNICALL Java_LorroNix_encrypt_des_DesJni_GetWorkKey(JNIEnv *env, jobject o, jbyteArray type, jbyteArray version,
		jbyteArray des, jbyteArray mac, jbyteArray pin)
{
	return call(env, "workKeys", "([B[B[B)[B", des, mac, pin);
}
