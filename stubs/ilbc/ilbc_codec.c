/*
 * Stands in for the native iLBC codec library "ilbc-codec" that
 * com.welvazo.android.media.ilbc.Codec loads with System.loadLibrary.
 * The JNI entry points hand each frame on to the Java iLBC coder of the
 * served org.jitsi:libjitsi (org.jitsi.impl.neomedia.codec.audio.ilbc).
 *
 *   encode: 8 kHz 16-bit little-endian mono PCM, whole frames -> iLBC packets
 *   decode: iLBC packets -> PCM
 *   init:   mode 20 (160 samples <-> 38 bytes) or 30 (240 samples <-> 50 bytes)
 *
 * Built by the Maven build (exec-maven-plugin) with the machine's gcc into
 * target/native/libilbc-codec.so.
 */
#include <jni.h>

#define ENCODER_CLASS "org/jitsi/impl/neomedia/codec/audio/ilbc/ilbc_encoder"
#define DECODER_CLASS "org/jitsi/impl/neomedia/codec/audio/ilbc/ilbc_decoder"

static jobject encoder = NULL;
static jobject decoder = NULL;
static jmethodID encodeMethod = NULL;
static jmethodID decodeMethod = NULL;
static int pcmBytes = 480;
static int packetBytes = 50;

JNIEXPORT jint JNICALL
Java_com_welvazo_android_media_ilbc_Codec_init(JNIEnv *env, jobject thiz, jint mode)
{
    jclass encClass, decClass;
    jmethodID encInit, decInit;
    jobject enc, dec;

    if (mode != 20) {
        mode = 30;
    }
    encClass = (*env)->FindClass(env, ENCODER_CLASS);
    if (encClass == NULL) {
        return -1;
    }
    decClass = (*env)->FindClass(env, DECODER_CLASS);
    if (decClass == NULL) {
        return -1;
    }
    encInit = (*env)->GetMethodID(env, encClass, "<init>", "(I)V");
    decInit = (*env)->GetMethodID(env, decClass, "<init>", "(II)V");
    encodeMethod = (*env)->GetMethodID(env, encClass, "encode", "([BI[BI)I");
    decodeMethod = (*env)->GetMethodID(env, decClass, "decode", "([BI[BIS)S");
    if (encInit == NULL || decInit == NULL || encodeMethod == NULL || decodeMethod == NULL) {
        return -1;
    }
    /* ilbc_decoder(mode, use_enhancer) */
    enc = (*env)->NewObject(env, encClass, encInit, mode);
    dec = (*env)->NewObject(env, decClass, decInit, mode, 1);
    if (enc == NULL || dec == NULL) {
        return -1;
    }
    if (encoder != NULL) {
        (*env)->DeleteGlobalRef(env, encoder);
    }
    if (decoder != NULL) {
        (*env)->DeleteGlobalRef(env, decoder);
    }
    encoder = (*env)->NewGlobalRef(env, enc);
    decoder = (*env)->NewGlobalRef(env, dec);
    pcmBytes = mode == 20 ? 320 : 480;
    packetBytes = mode == 20 ? 38 : 50;
    return 0;
}

JNIEXPORT jint JNICALL
Java_com_welvazo_android_media_ilbc_Codec_encode(JNIEnv *env, jobject thiz,
        jbyteArray in, jint offset, jint length, jbyteArray out, jint outOffset)
{
    jint done = 0;
    jint pos;

    if (encoder == NULL) {
        return -1;
    }
    /* ilbc_encoder.encode(byte[] encoded, int encodedOffset, byte[] pcm, int pcmOffset) */
    for (pos = 0; pos + pcmBytes <= length; pos += pcmBytes) {
        done += (*env)->CallIntMethod(env, encoder, encodeMethod,
                out, outOffset + done, in, offset + pos);
        if ((*env)->ExceptionCheck(env)) {
            return -1;
        }
    }
    return done;
}

JNIEXPORT jint JNICALL
Java_com_welvazo_android_media_ilbc_Codec_decode(JNIEnv *env, jobject thiz,
        jbyteArray in, jint offset, jint length, jbyteArray out, jint outOffset)
{
    jint done = 0;
    jint pos;

    if (decoder == NULL) {
        return -1;
    }
    /* ilbc_decoder.decode(byte[] pcm, int pcmOffset, byte[] encoded, int encodedOffset, short mode)
       returns the number of samples; mode 1 = a packet was received */
    for (pos = 0; pos + packetBytes <= length; pos += packetBytes) {
        jshort samples = (*env)->CallShortMethod(env, decoder, decodeMethod,
                out, outOffset + done, in, offset + pos, (jshort) 1);
        if ((*env)->ExceptionCheck(env)) {
            return -1;
        }
        done += samples * 2;
    }
    return done;
}
