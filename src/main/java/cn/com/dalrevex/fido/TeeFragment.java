/*
 * Runs one request against a FIDO UAF client through an Android intent and hands the outcome to
 * the caller's handlers. When its view is created, the fragment picks a request from intentType
 * and sends uafMessage serialized as JSON. It then waits for the result under request code 0
 * (discover), 1 (check policy) or 2 (operation). onActivityResult either records discovered
 * authenticators in the shared AuthenticatorManager list or posts an error code or response, then
 * removes the fragment. Completion status expects no result, so the fragment closes at once.
 */
package cn.com.dalrevex.fido;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.dalrevex.fido.config.AuthenticatorManager;
import cn.com.dalrevex.fido.bean.asm.AuthenticatorInfo;
import cn.com.dalrevex.fido.bean.uafclient.Authenticator;
import cn.com.dalrevex.fido.bean.uafclient.UAFIntentType;
import cn.com.dalrevex.fido.bean.uafclient.UAFMessage;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class TeeFragment extends Fragment {
    /**
     * Chooses which request onCreateView sends; it must be non-null when the view is created,
     * because a switch on null throws.
     */
    private UAFIntentType intentType;
    /**
     * Serialized with the JSON library into the message extra for every request except discovery.
     */
    private UAFMessage uafMessage;
    /**
     * Receives a Message whose data bundle holds a short error code under the key ERROR.
     */
    private Handler errorHandler;

    private String action = "org.fidoalliance.intent.FIDO_OPERATION";
    /**
     * Receives a Message with what set to the error code 0 and obj set to the response UAFMessage
     * after a successful operation.
     */
    private Handler successHandler;

    /**
     * Returns the superclass view, so the fragment shows nothing of its own; it only starts the
     * request and catches the result.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        switch (intentType) {
            case DISCOVER:
                startDiscover();
                break;
            case CHECK_POLICY:
                startCheckPolicy();
                break;
            case UAF_OPERATION:
                startUafOperation();
                break;
            case UAF_OPERATION_COMPLETION_STATUS:
                startCompletionStatus();
                break;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    /**
     * Discovery sends only the intent type; request code 0 routes its result to the discovery
     * branch.
     */
    private void startDiscover() {
        Intent intent = new Intent(action);
        intent.setType("application/fido.uaf_client+json");
        Bundle bundle = new Bundle();
        bundle.putString("UAFIntentType", "DISCOVER");
        intent.putExtras(bundle);
        startActivityForResult(intent, 0);
    }

    private void startCheckPolicy() {
        String messageJson = JSONObject.toJSONString(uafMessage);
        Intent intent = new Intent(action);
        intent.setType("application/fido.uaf_client+json");
        Bundle bundle = new Bundle();
        bundle.putString("UAFIntentType", "CHECK_POLICY");
        bundle.putString("message", messageJson);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1);
    }

    /**
     * Request code 2 marks the result as an operation response; channel bindings are sent as an
     * empty JSON object.
     */
    private void startUafOperation() {
        String messageJson = JSONObject.toJSONString(uafMessage);
        Intent intent = new Intent(action);
        intent.setType("application/fido.uaf_client+json");
        Bundle bundle = new Bundle();
        bundle.putString("UAFIntentType", "UAF_OPERATION");
        bundle.putString("message", messageJson);
        bundle.putString("channelBindings", "{}");
        intent.putExtras(bundle);
        startActivityForResult(intent, 2);
    }

    public void startCompletionStatus() {
        String messageJson = JSONObject.toJSONString(uafMessage);
        Intent intent = new Intent(action);
        intent.setType("application/fido.uaf_client+json");
        Bundle bundle = new Bundle();
        bundle.putString("UAFIntentType", "UAF_OPERATION_COMPLETION_STATUS");
        bundle.putString("message", messageJson);
        intent.putExtras(bundle);
        // startActivity returns no result, so the fragment is removed right away instead of in
        // onActivityResult.
        startActivity(intent);
        closeFragment();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent responseIntent) {
        // A missing intent or missing extras give a null bundle and message, which each branch
        // checks before reading them.
        Bundle bundle = responseIntent != null ? responseIntent.getExtras() : null;
        String message = bundle != null ? bundle.getString("message") : null;

        //发现
        if (requestCode == 0) {
            this.getActivity();
            // Bundle.getShort returns 0 for a missing key, so a result without errorCode counts as
            // success here and in the operation branch.
            if (resultCode == Activity.RESULT_OK && bundle != null && bundle.getShort("errorCode") == 0) {

                String componentName = bundle.getString("componentName");
                Log.e("componentName", componentName);
                JSONObject object = JSONObject.parseObject(bundle.getString("discoveryData"));
                JSONArray arrayInfo = null;
                // For one specific client component the authenticators are read from the hy array
                // first, falling back to availableAuthenticators when that array is absent.
                if ("com.lenovo.fido.uafclient".equalsIgnoreCase(componentName)) {
                    arrayInfo = object.getJSONArray("hy");
                }
                if (arrayInfo == null) {
                    arrayInfo = object.getJSONArray("availableAuthenticators");
                }

                if (arrayInfo != null) {
                    for (int i = 0; i < arrayInfo.size(); i++) {
                        JSONObject jsonObject = (JSONObject) arrayInfo.get(i);
                        Authenticator authenticator = jsonObject.toJavaObject(Authenticator.class);
                        AuthenticatorInfo authenticatorInfo = new AuthenticatorInfo();
                        // Index 99, no settings and not roaming are fixed values; every other
                        // field is copied as-is from the client's Authenticator.
                        authenticatorInfo.authenticatorIndex = 99;
                        authenticatorInfo.hasSettings = false;
                        authenticatorInfo.aaid = authenticator.aaid;
                        authenticatorInfo.assertionScheme = authenticator.assertionScheme;
                        authenticatorInfo.authenticationAlgorithm = authenticator.authenticationAlgorithm;
                        authenticatorInfo.attestationTypes = authenticator.attestationTypes;
                        authenticatorInfo.userVerification = authenticator.userVerification;
                        authenticatorInfo.keyProtection = authenticator.keyProtection;
                        authenticatorInfo.matcherProtection = authenticator.matcherProtection;
                        authenticatorInfo.attachmentHint = authenticator.attachmentHint;
                        authenticatorInfo.isSecondFactorOnly = authenticator.isSecondFactorOnly;
                        authenticatorInfo.isRoamingAuthenticator = false;
                        authenticatorInfo.supportedExtensionIDs = authenticator.supportedExtensionIDs;
                        authenticatorInfo.tcDisplayContentType = authenticator.tcDisplayContentType;
                        authenticatorInfo.tcDisplayPNGCharacteristics = authenticator.tcDisplayPNGCharacteristics;
                        authenticatorInfo.title = authenticator.title;
                        authenticatorInfo.description = authenticator.description;
                        authenticatorInfo.icon = authenticator.icon;
                        // Appended to the static list without a duplicate check, so running
                        // discovery twice lists each authenticator twice.
                        AuthenticatorManager.authenticators.add(authenticatorInfo);
                    }
                }
            }
        }

        //检查策略
        if (requestCode == 1) {
            this.getActivity();
            // Defaults to 5 when the client cancels or returns no extras; the code, even 0, always
            // goes to errorHandler.
            short errorCode = 5;
            if (resultCode == Activity.RESULT_OK && bundle != null) {
                errorCode = bundle.getShort("errorCode");
            }

            Message msg = new Message();
            Bundle data = new Bundle();
            data.putShort("ERROR", errorCode);
            msg.setData(data);
            errorHandler.sendMessage(msg);

        }

        //处理返回的结果
        if (requestCode == 2) {
            if (bundle != null) {
                short errorCode = bundle.getShort("errorCode");
                // Success posts to successHandler; a non-zero code goes to errorHandler, and a
                // missing bundle reports code 5, as in the policy branch.
                if (errorCode == 0) {
                    String componentName = bundle.getString("componentName");
                    UAFMessage responseBean = new UAFMessage();
                    if (message != null && !"".equals(message)) {
                        // Only the uafProtocolMessage array is kept, re-serialized as a JSON
                        // string; an absent or empty message falls back to a fixed default text.
                        responseBean.uafProtocolMessage = JSONObject.parseObject(message).getJSONArray("uafProtocolMessage").toJSONString();
                    } else {
                        //没有返回消息体时使用默认内容
                        responseBean.uafProtocolMessage = "解绑成功";
                    }
                    Message msg = successHandler.obtainMessage(errorCode, responseBean);
                    msg.sendToTarget();
                } else {
                    Message msg = new Message();
                    Bundle data = new Bundle();
                    data.putShort("ERROR", errorCode);
                    msg.setData(data);
                    errorHandler.sendMessage(msg);
                }

            } else {
                Message msg = new Message();
                Bundle data = new Bundle();
                data.putShort("ERROR", (short) 5);
                msg.setData(data);
                errorHandler.sendMessage(msg);
            }

        }

        // Runs for every request code, so the fragment is removed after any result.
        closeFragment();
    }


    /**
     * Removes this fragment through the hosting activity's fragment manager, so it needs an
     * attached activity.
     */
    public void closeFragment() {
        this.getActivity().getFragmentManager().beginTransaction().remove(this).commit();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
