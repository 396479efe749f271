/*
 * The states a task passes to TaskListener.onStatusChanged.
 */
package com.netease.nusdk.http;

public enum TaskStatus
{
    Started, Canceled, Error, Stopped, Finished
}
