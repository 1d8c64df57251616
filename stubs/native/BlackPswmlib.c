/* Small replacement for the BlackPswmlib native library, written for this project:
 * BlackPswmCmd.SelneTro(args) runs the system's ffmpeg with those arguments and
 * returns its exit status (non-zero if it could not be run). */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include <sys/wait.h>

JNIEXPORT jint JNICALL
Java_com_selnetro_videomaker_valentinemoviemaker_BlackPswmCmd_SelneTro(JNIEnv *env, jclass cls, jobjectArray command)
{
    jsize n = command ? (*env)->GetArrayLength(env, command) : 0;
    char **argv = calloc(n + 2, sizeof(char *));
    jsize i;
    pid_t pid;
    int status = 0, rc = 1;

    argv[0] = strdup("ffmpeg");
    for (i = 0; i < n; i++) {
        jstring s = (jstring) (*env)->GetObjectArrayElement(env, command, i);
        const char *c = s ? (*env)->GetStringUTFChars(env, s, NULL) : "";
        argv[i + 1] = strdup(c);
        if (s) {
            (*env)->ReleaseStringUTFChars(env, s, c);
            (*env)->DeleteLocalRef(env, s);
        }
    }

    pid = fork();
    if (pid == 0) {
        execvp("ffmpeg", argv);
        _exit(127);
    }
    if (pid > 0 && waitpid(pid, &status, 0) == pid)
        rc = WIFEXITED(status) ? WEXITSTATUS(status) : 1;

    for (i = 0; i <= n; i++)
        free(argv[i]);
    free(argv);
    return rc;
}
