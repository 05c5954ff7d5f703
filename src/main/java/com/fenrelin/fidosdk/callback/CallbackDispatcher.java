/*
 * Wraps one listener object and forwards pre-operation, end-operation, response and failure events
 * to it by runtime type. A FidoManager.RegistListener receives the Regist callbacks and a
 * FidoManager.TransportListener receives the Transport ones. FidoManager.transaction builds one
 * dispatcher per listener and hands both to FingerprintAuth.verifyTransaction.
 */
package com.fenrelin.fidosdk.callback;

import com.fenrelin.fidosdk.core.FidoManager;

public class CallbackDispatcher {
    /**
     * Typed as Object so one class can serve both listener types; a null or otherwise-typed
     * listener makes every dispatch method do nothing.
     */
    private final Object listener;

    public Object getListener() {
        return listener;
    }

    public CallbackDispatcher(final Object listener) {
        this.listener = listener;

    }

    /**
     * RegistListener is tested first in each method, so an object implementing both interfaces
     * only ever receives the Regist variants.
     */
    public void notifyPreOperation() {
        if (listener instanceof FidoManager.RegistListener) {
            final FidoManager.RegistListener resListener = (FidoManager.RegistListener) listener;
            resListener.onPreOperation();
        } else if (listener instanceof FidoManager.TransportListener) {
            final FidoManager.TransportListener resListener = (FidoManager.TransportListener) listener;
            resListener.onPreOperation();
        }
    }

    public void notifyEndOperation() {
        if (listener instanceof FidoManager.RegistListener) {
            final FidoManager.RegistListener resListener = (FidoManager.RegistListener) listener;
            resListener.onEndOperation();
        } else if (listener instanceof FidoManager.TransportListener) {
            final FidoManager.TransportListener resListener = (FidoManager.TransportListener) listener;
            resListener.onEndOperation();
        }
    }

    /**
     * The response string is forwarded unchanged; no parsing happens here.
     */
    public void dispatchResponse(final String response) {
        if (listener instanceof FidoManager.RegistListener) {
            final FidoManager.RegistListener resListener = (FidoManager.RegistListener) listener;
            resListener.onRegistResponse(response);
        } else if (listener instanceof FidoManager.TransportListener) {
            final FidoManager.TransportListener resListener = (FidoManager.TransportListener) listener;
            resListener.onTransportResponse(response);
        }
    }

    public void dispatchFailure(final Exception e) {
        if (listener instanceof FidoManager.RegistListener) {
            final FidoManager.RegistListener resListener = (FidoManager.RegistListener) listener;
            resListener.onRegistFailure(e);
        } else if (listener instanceof FidoManager.TransportListener) {
            final FidoManager.TransportListener resListener = (FidoManager.TransportListener) listener;
            resListener.onTransportFailure(e);
        }
    }
}
