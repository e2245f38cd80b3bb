// Stand-in for the host's request error: the back end's message and its longer description.
package com.fenvolin.jalbelor.network.api;

public interface IRequestError {
    String getErrorMsg();

    String getDescription();
}
