package app.process

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import report.ProcessModel.Process.ProcessInfoGroup.ProcessInfoBuilderGroup.ProcessInfo

/**
 * Builds the ProcessInfo records for this app's own processes from the running process list.
 */
object ProcessInfoProvider {
    fun createProcessInfo(processName: String, pid: Int, importance: Int): ProcessInfo {
        return buildProcessInfo(processName, pid, importance, isDefaultProcess = false)
    }

    fun buildProcessInfo(
        processName: String,
        pid: Int = 0,
        importance: Int = 0,
        isDefaultProcess: Boolean = false,
    ): ProcessInfo {
        return ProcessInfo.builder()
            .setProcessName(processName)
            .setPid(pid)
            .setImportance(importance)
            .setIsDefaultProcess(isDefaultProcess)
            .build()
    }

    /**
     * Only processes that share the app's uid are kept. A missing ActivityManager or a null
     * process list gives an empty list, not an error.
     */
    fun getProcessesWithSameUid(context: Context): List<ProcessInfo> {
        val appUid = context.applicationInfo.uid
        val defaultProcessName = context.applicationInfo.processName

        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        val runningProcesses = manager?.runningAppProcesses ?: emptyList()

        // A process counts as the default one only when its name equals the application's manifest
        // process name.
        return runningProcesses
            .filterNotNull()
            .filter { process -> process.uid == appUid }
            .map { process ->
                buildProcessInfo(
                    processName = process.processName,
                    pid = process.pid,
                    importance = process.importance,
                    isDefaultProcess = process.processName == defaultProcessName,
                )
            }
    }

    fun getCurrentProcessInfo(context: Context): ProcessInfo {
        val currentPid = Process.myPid()

        // If the current pid is not in the running list, a fallback record is built with
        // importance 0 and isDefaultProcess false.
        return getProcessesWithSameUid(context)
            .firstOrNull { process -> process.pid == currentPid }
            ?: buildProcessInfo(
                processName = getCurrentProcessName(),
                pid = currentPid,
            )
    }

    /**
     * Returns an empty string below Android P, where neither of these APIs is available.
     */
    private fun getCurrentProcessName(): String {
        return when {
            Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU -> {
                Process.myProcessName()
            }

            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> {
                Application.getProcessName().orEmpty()
            }

            else -> {
                ""
            }
        }
    }
}
