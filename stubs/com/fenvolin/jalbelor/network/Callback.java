// Stand-in for the host's network callbacks: what a request answers to.
package com.fenvolin.jalbelor.network;

import com.fenvolin.jalbelor.network.api.IRequestError;

public interface Callback {

    interface CommonCallback<T> {
        void onSuccess(T t);

        void onFail(IRequestError error);

        void onCancel();

        void onFinished();
    }

    class DefaultCommonCallback<T> implements CommonCallback<T> {
        @Override
        public void onSuccess(T t) {
        }

        @Override
        public void onFail(IRequestError error) {
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onFinished() {
        }
    }
}
