/*
 * libserial_port_1, the JNI library that com.ixvibex.core.hw.serial.SerialPort loads and no
 * registry serves: opens a serial device with termios in raw mode at the baud rate asked and
 * hands its descriptor to Java; close() closes it. On this machine no serial port is attached,
 * so the open of a missing device fails and SerialPort reports it as an IOException.
 */
#include <fcntl.h>
#include <jni.h>
#include <termios.h>
#include <unistd.h>

static speed_t speed(jint baudrate) {
    switch (baudrate) {
    case 1200: return B1200;
    case 2400: return B2400;
    case 4800: return B4800;
    case 9600: return B9600;
    case 19200: return B19200;
    case 38400: return B38400;
    case 57600: return B57600;
    case 115200: return B115200;
    default: return 0;
    }
}

/* private static native FileDescriptor open(String path, int baudrate, int flags, int stopBits) */
JNIEXPORT jobject JNICALL Java_com_ixvibex_core_hw_serial_SerialPort_open(JNIEnv *env, jclass c, jstring path,
                                                                          jint baudrate, jint flags, jint stopBits) {
    speed_t s = speed(baudrate);
    if (!s || !path)
        return NULL;
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    if (!p)
        return NULL;
    int fd = open(p, O_RDWR | O_NOCTTY | flags);
    (*env)->ReleaseStringUTFChars(env, path, p);
    if (fd < 0)
        return NULL;
    struct termios t;
    if (tcgetattr(fd, &t) != 0) {
        close(fd);
        return NULL;
    }
    cfmakeraw(&t);
    cfsetispeed(&t, s);
    cfsetospeed(&t, s);
    if (stopBits == 2)
        t.c_cflag |= CSTOPB;
    else
        t.c_cflag &= ~CSTOPB;
    if (tcsetattr(fd, TCSANOW, &t) != 0) {
        close(fd);
        return NULL;
    }
    jclass fdClass = (*env)->FindClass(env, "java/io/FileDescriptor");
    jmethodID init = fdClass ? (*env)->GetMethodID(env, fdClass, "<init>", "()V") : NULL;
    jfieldID field = fdClass ? (*env)->GetFieldID(env, fdClass, "fd", "I") : NULL;
    jobject descriptor = init && field ? (*env)->NewObject(env, fdClass, init) : NULL;
    if (!descriptor) {
        close(fd);
        return NULL;
    }
    (*env)->SetIntField(env, descriptor, field, fd);
    return descriptor;
}

/* private native void close(): closes the descriptor in the mFd field */
JNIEXPORT void JNICALL Java_com_ixvibex_core_hw_serial_SerialPort_close(JNIEnv *env, jobject thiz) {
    jclass c = (*env)->GetObjectClass(env, thiz);
    jfieldID mFd = (*env)->GetFieldID(env, c, "mFd", "Ljava/io/FileDescriptor;");
    jobject descriptor = mFd ? (*env)->GetObjectField(env, thiz, mFd) : NULL;
    jclass fdClass = (*env)->FindClass(env, "java/io/FileDescriptor");
    jfieldID field = fdClass ? (*env)->GetFieldID(env, fdClass, "fd", "I") : NULL;
    if (descriptor && field)
        close((*env)->GetIntField(env, descriptor, field));
}

/* public static native byte[] get(), get1(), get2(): the secrets the device's library holds (the
 * unlock-code key, the signature and security-key seeds). The stand-in holds none: an empty array,
 * so no unlock code is ever valid (InstallApp refuses a missing key). */
JNIEXPORT jbyteArray JNICALL Java_com_ixvibex_core_hw_serial_SerialPort_get(JNIEnv *env, jclass c) {
    return (*env)->NewByteArray(env, 0);
}

JNIEXPORT jbyteArray JNICALL Java_com_ixvibex_core_hw_serial_SerialPort_get1(JNIEnv *env, jclass c) {
    return (*env)->NewByteArray(env, 0);
}

JNIEXPORT jbyteArray JNICALL Java_com_ixvibex_core_hw_serial_SerialPort_get2(JNIEnv *env, jclass c) {
    return (*env)->NewByteArray(env, 0);
}
