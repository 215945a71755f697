/*
 * Callbacks for showing a loading message, hiding it, and finishing the host.
 */
package com.obvitra.template.Core;

public interface LoaderEvent {
    public void EnableLoader(String message);
    public void CloseLoader();

    public void Finish();
}
