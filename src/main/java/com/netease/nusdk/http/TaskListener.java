/*
 * Callback told of each change in a task's TaskStatus.
 */
package com.netease.nusdk.http;

public interface TaskListener
{
    void onStatusChanged(TaskStatus status);
}
