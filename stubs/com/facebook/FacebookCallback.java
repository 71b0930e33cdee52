// Stand-in for the Facebook SDK (its share dialog, a service not rebuilt here): the share result callback.
package com.facebook;

/**
 * Unlike the SDK's interface, this declares no onSuccess, onCancel or onError.
 */
public interface FacebookCallback<T> {
}
