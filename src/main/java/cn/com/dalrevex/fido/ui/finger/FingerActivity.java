/*
 * Runs a fingerprint prompt and, once the sensor accepts a finger, builds a FIDO UAF registration
 * or authentication response and posts it to a shared main-thread handler. onCreate reads the
 * operation type and serialized command from the intent and checks that fingerprint use is
 * possible. It then, on a worker thread, loads the matching private key, wraps an ECDSA Signature
 * in a CryptoObject and starts the sensor. The authentication callback turns sensor results into
 * handler messages: success runs buildRegisterResponse or buildSignResponse, which sign with the
 * unlocked Signature and raise a stored per-key sign counter. The cancel button, back press, mode
 * switch and pause each cancel the one shared CancellationSignal.
 */
package cn.com.dalrevex.fido.ui.finger;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.util.Base64;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dalrevex.fido.bean.SecCheckResult;
import cn.com.dalrevex.fido.bean.authenticator.RawKeyHandle;
import cn.com.dalrevex.fido.bean.authenticator.command.RegisterCommand;
import cn.com.dalrevex.fido.bean.authenticator.command.RegisterResponse;
import cn.com.dalrevex.fido.bean.authenticator.command.SignCommand;
import cn.com.dalrevex.fido.bean.authenticator.command.SignResponse;
import cn.com.dalrevex.fido.bean.authenticator.tag.TAG_ATTESTATION_BASIC_FULL;
import cn.com.dalrevex.fido.bean.authenticator.tag.TAG_ATTESTATION_BASIC_SURROGATE;
import cn.com.dalrevex.fido.bean.authenticator.tag.TAG_EXTENSION;
import cn.com.dalrevex.fido.bean.authenticator.tag.TAG_UAFV1_AUTH_ASSERTION;
import cn.com.dalrevex.fido.bean.authenticator.tag.TAG_UAFV1_KRD;
import cn.com.dalrevex.fido.bean.authenticator.tag.TAG_UAFV1_REG_ASSERTION;
import cn.com.dalrevex.fido.bean.authenticator.tag.TAG_UAFV1_SIGNED_DATA;
import cn.com.dalrevex.fido.bean.authenticator.tag.TAG_USERNAME_AND_KEYHANDLE;
import cn.com.dalrevex.fido.bean.db.SignCounterEntity;
import cn.com.dalrevex.fido.bean.uafclient.Operation;
import cn.com.dalrevex.fido.config.AuthenticatorDefaults;
import cn.com.dalrevex.fido.config.FidoException;
import cn.com.dalrevex.fido.storage.SignCounterDao;
import cn.com.dalrevex.fido.ui.HandlerHolder;
import cn.com.dalrevex.fido.util.AuthUiUtil;
import cn.com.dalrevex.fido.util.CodecUtil;
import cn.com.dalrevex.fido.util.CryptoTools;
import cn.com.dalrevex.fido.util.KeyIdUtil;
import cn.com.dalrevex.fido.util.KeyUtil;
import cn.com.dalrevex.fido.util.asn1.x500.X500NameBuilder;
import cn.com.dalrevex.fido.util.cert.CertificateBuilder;

import com.fenrelin.fidosdk.R;

import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Works as a one-shot dialog: the cancellation signal is set to null after the first cancel and
 * never recreated, so a second scan cannot be started in the same instance.
 */
public class FingerActivity extends Activity {

	Context context;
	private Handler handler;
	private SignCounterDao signCounterDao;
	private TextView changeModeView;
	private View verticalLineView;
	private TextView authTitleView;
	private TextView userScanTextView;
	private LinearLayout exitLayout;
	private TextView cancelButton;
	/**
	 * True until showExitLayout first runs, so the exit layout and its message to the secondary
	 * handler happen at most once.
	 */
	private boolean exitPending = true;
	/**
	 * Guards handleAuthError so that at most one terminal message is sent; it is set right after
	 * finish().
	 */
	private boolean finished = false;
	/**
	 * Set by the change-mode link before it cancels, so the cancel error that follows is sent as
	 * message 25.
	 */
	private boolean switchToOtherMode = false;
	/**
	 * Compared against Operation enum names; neither Reg nor Auth leaves both build paths unused.
	 */
	private String operationType = null;
	private byte[] fidoCommand = null;
	/**
	 * Holds the sign command's handles whose access token matches; it is filled only for Auth, and
	 * its size picks the branch in createCryptoObject, getPrivateKey and buildSignResponse.
	 */
	private List<RawKeyHandle> keyHandles = new ArrayList<>();
	private SignCommand signCommand = new SignCommand();
	private RegisterCommand registerCommand = new RegisterCommand();
	/**
	 * Counts rejected fingers; on the third one the scan is cancelled with reason 3, and the
	 * cancel error that follows is then sent as message 24.
	 */
	private int failedAttempts = 0;
	FingerprintManager fingerprintManager;
	KeyguardManager keyguardManager;
	/**
	 * cancelWithReason sets this to null, after which authenticate returns early and later cancels
	 * are ignored.
	 */
	CancellationSignal cancellationSignal = new CancellationSignal();
	private FingerprintManager.AuthenticationCallback authCallback = new FingerprintManager.AuthenticationCallback() {

		// Lets only the first error through, since a user cancel arrives once from
		// notifyUserCancel and may be reported again by the system for the cancelled signal.
		private volatile boolean errorReported = false;

		@Override
		public void onAuthenticationError(int errorCode, CharSequence errorText) {
			if (!errorReported) {
				errorReported = !errorReported;
				handleAuthError(errorCode, errorText);
			}
		}

		// Sends at most one terminal message and finishes. Unlisted codes give 17,
		// hardware-unavailable or canceled give 18, and lockout gives 19. Example: the third bad
		// finger calls cancelWithReason(3), the system reports CANCELED, so messageWhat is 18 and
		// failedAttempts is 3, and 24 is sent instead.
		private void handleAuthError(int errorCode, CharSequence errorText) {
			AuthUiUtil.clearAuthUi(FingerActivity.this, 0);
			// Map the fingerprint error code to the message sent to the handler
			int messageWhat = 17;
			switch (errorCode) {
				// HW_UNAVAILABLE falls through into CANCELED, so both end as 18.
				case FingerprintManager.FINGERPRINT_ERROR_HW_UNAVAILABLE:
					messageWhat = 18;
				case FingerprintManager.FINGERPRINT_ERROR_CANCELED:
					messageWhat = 18;
					break;
				case FingerprintManager.FINGERPRINT_ERROR_LOCKOUT:
					messageWhat = 19;
					break;
			}
			if (!finished && !switchToOtherMode) {
				if (messageWhat == 18 && failedAttempts == 3) {
					if (handler != null) {
						handler.sendEmptyMessage(24);
					}
					finish();
					finished = true;
				} else {
					if (handler != null) {
						handler.sendEmptyMessage(messageWhat);
					}
					finish();
					finished = true;
				}
			}
			// Reached only when the block above did not run, because that block sets finished.
			if (!finished && switchToOtherMode) {
				if (handler != null) {
					handler.sendEmptyMessage(25);
				}
				finish();
				finished = true;
			}
		}

		@Override
		public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
			// Hints only clear the prompt UI; the scan keeps running and failedAttempts is
			// unchanged.
			AuthUiUtil.clearAuthUi(FingerActivity.this, 0);
		}

		@Override
		public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult
														  authenticationResult) {
			// sb holds only the SDK level as text; it becomes the versionAndBrand argument that
			// both build methods feed into the UVI.
			StringBuffer sb = new StringBuffer();
			sb.append(Build.VERSION.SDK_INT);
			AuthUiUtil.clearAuthUi(FingerActivity.this, 0);
			Message msg = Message.obtain();
			// Success is message 16, and arg1 tells the receiver which bundle key to read: 1 goes
			// with registerResponse, 2 with signResponse.
			msg.what = 16;
			if (operationType.equals(Operation.Reg.name())) {
				msg.arg1 = 1;
				RegisterResponse response = buildRegisterResponse(authenticationResult
						.getCryptoObject(), sb.toString());
				// A null response means a key, digest or signing step failed, so 17 replaces the
				// success message.
				if (response == null) {
					if (handler != null) {
						handler.sendEmptyMessage(17);
					}
					finish();
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putSerializable("registerResponse", response);
				msg.setData(bundle);
			}
			if (operationType.equals(Operation.Auth.name())) {
				msg.arg1 = 2;
				SignResponse response = buildSignResponse(authenticationResult
						.getCryptoObject(), sb.toString());
				if (response == null) {
					if (handler != null) {
						handler.sendEmptyMessage(17);
					}
					finish();
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putSerializable("signResponse", response);
				msg.setData(bundle);
			}
			// If operationType is neither Reg nor Auth, message 16 still goes out, with arg1 left
			// at 0 and no data.
			if (handler != null) {
				handler.sendMessage(msg);
			}
			finish();
		}

		@Override
		public void onAuthenticationFailed() {
			// A rejected finger shows the scan hint in place of the title; the sensor itself keeps
			// listening until the third failure cancels it.
			AuthUiUtil.clearAuthUi(FingerActivity.this, 0);
			if (userScanTextView != null) {
				userScanTextView.setVisibility(View.VISIBLE);
			}
			if (authTitleView != null) {
				authTitleView.setVisibility(View.INVISIBLE);
			}
			failedAttempts++;
			// Reason 3 skips notifyUserCancel, so the final message comes from the system's cancel
			// error through handleAuthError.
			if (failedAttempts == 3) {
				cancelWithReason(3);
			}
			if (userScanTextView != null) {
				float translationX = userScanTextView.getTranslationX();
				// Shake the hint text to signal the failed attempt
				ObjectAnimator animator = ObjectAnimator.ofFloat
						(userScanTextView, "translationX", translationX, 50,
								-100, 80, -60, -40, 10, 8, -3, 3);
				animator.setInterpolator(new LinearInterpolator());
				animator.setDuration(500);
				animator.start();
			}
			// For Auth only, a failure reveals the switch-mode link and its divider and recolours
			// the cancel button.
			if (operationType.equals(Operation.Auth.name())) {
				if (changeModeView != null) {
					changeModeView.setVisibility(View.VISIBLE);
				}
				if (verticalLineView != null) {
					verticalLineView.setVisibility(View.VISIBLE);
				}
				if (cancelButton != null) {
					int itemBlueColor=
							getResources().getColor(R.color.cancel_color);
					cancelButton.setTextColor(itemBlueColor);
				}
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// The theme is applied before setContentView so the inflated layout uses the dialog style.
		setTheme(R.style.FingerDialogStyle);
		signCounterDao = new SignCounterDao(getApplicationContext());
		setContentView(R.layout.activity_finger);
		// fidoCmd is the serialized command that getPrivateKey later deserializes into
		// registerCommand or signCommand, depending on type.
		operationType = getIntent().getStringExtra("type");
		fidoCommand = getIntent().getByteArrayExtra("fidoCmd");
		userScanTextView = (TextView) findViewById(R.id.user_scan_text);
		authTitleView = (TextView) findViewById(R.id.authTitle_top);
		verticalLineView = findViewById(R.id.vertical_line);
		changeModeView = (TextView) findViewById(R.id.change_login_mode);
		if (changeModeView != null) {
			changeModeView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The flag must be set before cancelling so that handleAuthError reports 25
					// for the resulting cancel.
					switchToOtherMode = true;
					cancelAuthentication();
					finish();
				}
			});
		}

		cancelButton = (TextView) findViewById(R.id.btn_cancel);
		if (cancelButton != null) {
			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					// Reason 5 also calls notifyUserCancel, so handleAuthError runs at once with
					// the canceled code and sends 18; after three failures the signal is already
					// null and this only finishes.
					cancelWithReason(5); finish();
				}
			});
		}
		// Availability codes, errors and results all go to this one shared handler.
		this.handler = HandlerHolder.getMainHandler();
		this.fingerprintManager = (FingerprintManager) getSystemService
				(Context.FINGERPRINT_SERVICE);
		this.keyguardManager = (KeyguardManager)
				getSystemService(Context.KEYGUARD_SERVICE);
		// A nonzero value is one of 26 to 30; it is sent as the message code, and the activity
		// finishes without starting the sensor.
		int availability = this.checkFingerprintAvailability();
		if (availability != 0) {
			this.handler.sendEmptyMessage(availability);
			this.finish();
		} else {
			this.finished = false;
			// Key loading and Signature setup run off the UI thread, and the exit layout is shown
			// about 200 ms after the scan is requested.
			new Thread() {
				@Override
				public void run() {
					Looper.prepare();

					try {
						FingerprintManager.CryptoObject cryptoObject =
								FingerActivity.this.createCryptoObject();
						FingerActivity.this.authenticate(cryptoObject);
						Thread.sleep(200L);
						FingerActivity.this.postShowExitLayout();
					} catch (FidoException fidoException) {
						if (FingerActivity.this.handler != null) {
							FingerActivity.this.handler.sendEmptyMessage(22);
						}
						FingerActivity.this.finish();
					} catch (KeyPermanentlyInvalidatedException e) {
						if (FingerActivity.this.handler != null) {
							FingerActivity.this.handler.sendEmptyMessage(21);
						}
						FingerActivity.this.finish();
					} catch (Exception e) {
						if (FingerActivity.this.handler != null) {
							FingerActivity.this.handler.sendEmptyMessage(17);
						}
						FingerActivity.this.finish();
					}

				}
			}.start();
		}
	}

	/**
	 * Moves showExitLayout onto the main thread, because it touches views and is called from the
	 * worker thread.
	 */
	private void postShowExitLayout() {
		Looper mainLooper = Looper.getMainLooper();
		if (mainLooper != null) {
			Handler handler = new Handler(mainLooper);
			if (handler != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						showExitLayout();
					}
				});
			}
		}
	}

	private FingerprintManager.CryptoObject createCryptoObject() throws
			Exception {
		// This Signature is handed to the sensor and later used by the build methods to sign, once
		// the fingerprint has been accepted. With several matching accounts nothing is signed, as
		// buildSignResponse only lists them for selection, so the sensor runs without one.
		Signature signature = Signature.getInstance("SHA256withECDSA");
		// The key is fetched before the size check even when several handles match, because
		// getPrivateKey is what fills keyHandles for Auth.
		PrivateKey privateKey = this.getPrivateKey();
		if (this.keyHandles.size() > 1) {
			return null;
		}
		signature.initSign(privateKey);
		return new FingerprintManager.CryptoObject(signature);
	}

	/**
	 * For Reg, it deserializes registerCommand and loads the key pair by an identifier made as
	 * base64url of SHA-256 over userName, the AAID string and the second extension's data. For
	 * Auth, it parses signCommand and filters the handles first. Both paths need at least two
	 * extensions, or get(1) throws and onCreate reports 17.
	 */
	private PrivateKey getPrivateKey() {
		PrivateKey privateKey = null;
		if (this.operationType.equals(Operation.Reg.name())) {
			this.registerCommand.deserialize(this.fidoCommand);
			KeyPair keyPair = KeyUtil.loadKeyPair(2, CodecUtil.base64Url
					(CryptoTools.digest(this.registerCommand.userName + "004B#0001" + this
							.registerCommand.extensions
							.get(1).data, "SHA256")), this);
			privateKey = keyPair.getPrivate();
		}

		if (this.operationType.equals(Operation.Auth.name())) {
			this.loadKeyHandles(this.fidoCommand);
			// A key is loaded only when exactly one key handle matches. With none or several,
			// privateKey stays null; createCryptoObject then passes no crypto object for several.
			if (this.keyHandles.size() == 1) {
				RawKeyHandle rawKeyHandle = this.keyHandles.get(0);
				// The handle's encoded private key is opened with the same kind of identifier,
				// built from the handle's own Username and the sign command's second extension.
				privateKey = KeyUtil.loadPrivateKey(257, rawKeyHandle
								.PrivateKey,
						CodecUtil.base64Url(CryptoTools.digest(rawKeyHandle
										.Username + "004B#0001" + this.signCommand
										.extensions.get(1).data,
								"SHA256")));
			}
		}
		return privateKey;
	}

	// Returns 0 when fingerprint authentication can be used, otherwise an error code
	public int checkFingerprintAvailability() {
		// Checks run in order and the first failure wins: below Android M gives 26, no permission
		// 27, no hardware 28, no secure lock screen 29, no enrolled fingers 30.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (checkSelfPermission(Manifest.permission.USE_FINGERPRINT) !=
					PackageManager.PERMISSION_GRANTED) {
				return 27;
			}

			if (!this.fingerprintManager.isHardwareDetected()) {
				return 28;
			}

			if (!this.keyguardManager.isKeyguardSecure()) {
				return 29;
			}

			if (!this.fingerprintManager.hasEnrolledFingerprints()) {
				return 30;
			}
		} else {
			return 26;
		}
		return 0;
	}

	/**
	 * Does nothing once the signal has been cancelled and nulled. A null CryptoObject, as when
	 * several handles match, still starts a scan, but no Signature is unlocked.
	 */
	public void authenticate(FingerprintManager.CryptoObject cryptoObject) {
		CancellationSignal signal = this.cancellationSignal;
		if (signal == null) {
			return;
		}
		this.fingerprintManager.authenticate(cryptoObject,
				signal, 0, this.authCallback, (Handler)
						null);
	}

	/**
	 * Runs once: it sends a message carrying short 153 under the key ERROR to the secondary
	 * handler, then reveals the exit layout, looking the view up only on first use.
	 */
	private void showExitLayout() {
		if (this.exitPending) {
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putShort("ERROR", (short) 153);
			message.setData(bundle);
			Handler handler = HandlerHolder.getSecondaryHandler();
			if (handler != null) {
				handler.sendMessage(message);
			}
			if (this.exitLayout == null) {
				this.exitLayout = (LinearLayout) this.findViewById(R.id
						.exit_layout);
			}
			if (this.exitLayout != null) {
				this.exitLayout.setVisibility(View.VISIBLE);
			}
			this.exitPending = false;
		}
	}

	/**
	 * Replaces keyHandles with the handles that parse and whose KHAccessToken equals the
	 * command's. Unparseable or foreign handles are dropped, and duplicates in the command stay
	 * duplicated.
	 */
	private void loadKeyHandles(byte[] fidoCommand) {
		this.signCommand.deserialize(fidoCommand);
		this.keyHandles = new ArrayList<>();
		Iterator iterator = this.signCommand.keyHandles.iterator();
		while (iterator.hasNext()) {
			String keyHandle = (String) iterator.next();
			RawKeyHandle rawKeyHandle = KeyUtil.parseKeyHandle(keyHandle);
			if (rawKeyHandle != null && rawKeyHandle.KHAccessToken.equals
					(this.signCommand.khAccessToken)) {
				this.keyHandles.add(rawKeyHandle);
			}
		}
	}

	/**
	 * Builds the registration response: new key pair, key handle, KRD with counters, and
	 * attestation. Returns null if no key pair or key handle digest is produced, or if
	 * attestation signing fails.
	 */
	private RegisterResponse buildRegisterResponse(FingerprintManager
														   .CryptoObject cryptoObject, String versionAndBrand) {
		RegisterResponse registerResponse = new RegisterResponse();
		List<Short> supportedCodes = AuthenticatorDefaults.supportedCodes;
		// An unsupported attestation type gives status 7 with no assertion or key handle; a null
		// supportedCodes list accepts every type.
		if (supportedCodes != null && supportedCodes.indexOf(this
				.registerCommand.attestationType) == -1) {
			registerResponse.statusCode = 7;
		} else {
			// The new key pair is created under the same derived identifier that getPrivateKey
			// loaded from.
			KeyPair keyPair = KeyUtil.createKeyPair(257, null,
					CodecUtil.base64Url(CryptoTools.digest(
							this.registerCommand.userName + "004B#0001" + this
									.registerCommand.extensions
									.get(1).data, "SHA256")));
			byte[] publicKeyBytes = KeyUtil.encodePublicKey(257, keyPair);
			if (keyPair == null) {
				registerResponse = null;
			} else {
				// The handle carries the access token, encoded private key and username;
				// loadKeyHandles and getPrivateKey later rely on exactly these three fields.
				String PrivateKey = CryptoTools.encodePrivateKey(keyPair.getPrivate());
				RawKeyHandle rawKeyHandle = new RawKeyHandle();
				rawKeyHandle.KHAccessToken = this.registerCommand.khAccessToken;
				rawKeyHandle.PrivateKey = PrivateKey;
				rawKeyHandle.Username = this.registerCommand.userName;
				String keyHandle = KeyUtil.encodeKeyHandle(rawKeyHandle);
				TAG_UAFV1_KRD uafv1Krd = new TAG_UAFV1_KRD();
				uafv1Krd.aaid = "004B#0001";
				uafv1Krd.authenticatorVersion = 1;
				uafv1Krd.authenticationMode = 1;
				uafv1Krd.signatureAlgAndEncoding = 2;
				uafv1Krd.publicKeyAlgAndEncoding = 257;
				uafv1Krd.finalChallenge = this.registerCommand.finalChallenge;
				// keyID is the first 32 hex characters of the handle digest, which is 16 bytes.
				String hexKeyid = CryptoTools.digestHex(keyHandle);
				if (hexKeyid == null) {
					registerResponse = null;
				} else {
					uafv1Krd.keyID = hexKeyid.substring(0, 32);
					// The counter starts at 1 for a new row; an existing row is raised and saved,
					// so a stored 4 becomes 5 in both storage and the KRD.
					int signCounter = 1;
					SignCounterEntity signCounterEntity = this.signCounterDao.find
							("004B#0001", uafv1Krd.keyID, this.registerCommand
									.userName);
					if (signCounterEntity != null) {
						signCounter = signCounterEntity.getSignCounter() + 1;
						signCounterEntity.setSignCounter(signCounter);
						this.signCounterDao.update(signCounterEntity);
					} else {
						signCounterEntity = new SignCounterEntity("004B#0001",
								uafv1Krd.keyID, this.registerCommand.userName,
								1);
						this.signCounterDao.insert(signCounterEntity);
					}

					uafv1Krd.signCounter = signCounter;
					uafv1Krd.regCounter = 0;
					uafv1Krd.publicKey = publicKeyBytes;
					uafv1Krd.uvi = KeyUtil.buildUvi(uafv1Krd.keyID,
							versionAndBrand);
					// The KRD is serialized here because these bytes are what secCheck signs, so
					// every KRD field must be set before this line.
					byte[] uafV1KrdRaw = uafv1Krd.serialize();
					TAG_UAFV1_REG_ASSERTION regAssertion = new
							TAG_UAFV1_REG_ASSERTION();
					// For basic full attestation, secCheck returns the signature over the KRD
					// using the unlocked fingerprint Signature. When the first extension is
					// "true", it also gets the public info of a certificate over the new public
					// key, and its extraData completes that certificate, which is sent as the
					// encrypt extension.
					if (this.registerCommand.attestationType == 15879) {
						byte[] signature = null;
						try {
							Signature fingerprintSignature = cryptoObject.getSignature();
							String fidoTablePath = this.getFilesDir().getPath()
									+ "/fidoTable";
							SecCheckResult secCheckResult;
							if ("true".equals(this.registerCommand.extensions.get
									(0).data)) {
								X500NameBuilder x500Builder = new X500NameBuilder
										("CN=" + rawKeyHandle.Username
												+ ",O=cfca" +
												System.currentTimeMillis() +
												",OU=cfca,C=CN");
								CertificateBuilder certificateBuilder = new
										CertificateBuilder("SHA256withRSA",
										x500Builder, keyPair.getPublic(), null);
								secCheckResult = CryptoTools.secCheck(this,
										fidoTablePath, fingerprintSignature, CodecUtil.base64Url(CryptoTools.digest
												(this.registerCommand.userName + "004B#0001" + this
														.registerCommand.extensions.get
														(1).data, "SHA256")), Base64.decode
												("V-ZoTI0SC8XmUeQLuAijjco52P4VVFnn0gIT_FG6uxursprQa5PJGYZm2H138D0z".getBytes("ISO-8859" +
														"-1"), 10), certificateBuilder.getPublicInfo
										(), uafV1KrdRaw);
								if (secCheckResult != null) {
									signature = secCheckResult.signedData;
									certificateBuilder.setExtraData
											(secCheckResult.extraData);
									TAG_EXTENSION extension = new TAG_EXTENSION();
									extension.id = "encrypt";
									extension.data = new
											String(Base64.encode(certificateBuilder.build
													(), 0));
									regAssertion.extension = extension;
								} else {
									// A null result leaves the signature null, but the assertion
									// is still built.
									signature = null;
								}

							} else {
								secCheckResult = CryptoTools.secCheck(this,
										fidoTablePath, fingerprintSignature, CodecUtil.base64Url(CryptoTools.digest
												(this.registerCommand.userName + "004B#0001" + this
														.registerCommand.extensions.get
														(1).data, "SHA256")), Base64.decode
												("V-ZoTI0SC8XmUeQLuAijjco52P4VVFnn0gIT_FG6uxursprQa5PJGYZm2H138D0z".getBytes("ISO-8859" +
														"-1"), 10), null, uafV1KrdRaw);
								if (secCheckResult != null) {
									signature = secCheckResult.signedData;
								} else {
									signature = null;
								}
							}

						} catch (Exception exception) {
							exception.printStackTrace();
							return null;
						}
						TAG_ATTESTATION_BASIC_FULL
								attestationBasicFull =
								new TAG_ATTESTATION_BASIC_FULL();
						attestationBasicFull.signature = signature;
						// One fixed base64 certificate string is attached as the certificate list.
						ArrayList x509CertsList = new ArrayList<>();
						x509CertsList.add("MIIBnTCCAUGgAwIBAgIIC+S/RaEbr1EwDAYIKoEcz1UBg3UFADAeMQswCQYDVQQGEwJDTjEPMA0GA1UEAwwGRklET0NBMB4XDTE3MTExNzAxMzYxM1oXDTIyMTExNzAxMzYxM1owJTELMAkGA1UEBhMCQ04xFjAUBgNVBAMMDWFuZHJvaWRmaW5nZXIwWTATBgcqhkjOPQIBBggqgRzPVQGCLQNCAATGRZ63Xzzb" +
								"A++OkWDPbzRg4MluvVxHk94k0hAV6Kh15xReq9QY1QXiMGiYp5gT/hY4C/xiVcan9N57Cd6em1oQo2AwXjAdBgNVHQ4EFgQU2pipUzxMHVWvQebA9J70riuyHlwwDAYDVR0TAQH/BAIwADAfBgNVHSMEGDAWgBRIeUDXNcO6ji3GLLfkl02nPSZJojAOB" +
								"gNVHQ8BAf8EBAMCBwAwDAYIKoEcz1UBg3UFAANIADBFAiEAuu4dQGMgCIur0pq82bxqN51t+sZGqFxa/rJ1Up5NbMsCICJbkt3VB9vt5pPWrEz+bzWM/BuvzNR7OEdDcnNuRxJ5");
						attestationBasicFull.certificate =
								x509CertsList;
						regAssertion.attestationBasicFull = attestationBasicFull;
					}

					// Surrogate attestation follows the same steps without the certificate list.
					// extension stays null unless the certificate branch succeeds, and it is
					// assigned again below.
					if (this.registerCommand.attestationType == 15880) {
						TAG_EXTENSION extension = null;
						TAG_ATTESTATION_BASIC_SURROGATE
								attestationBasicSurrogate;
						byte[] signatureBytes = null;
						try {
							Signature signature = cryptoObject.getSignature();
							String id = this.getFilesDir().getPath() +
									"/fidoTable";
							SecCheckResult secCheckResult2;
							if ("true".equals(this.registerCommand.extensions.get
									(0).data)) {
								X500NameBuilder x500Builder = new X500NameBuilder
										("CN=" + rawKeyHandle.Username
												+ ",O=cfca" +
												System.currentTimeMillis() +
												",OU=cfca,C=CN");
								CertificateBuilder certificateBuilder = new
										CertificateBuilder("SHA256withRSA",
										x500Builder, keyPair.getPublic(), null);
								secCheckResult2 = CryptoTools.secCheck(this,
										id, signature, CodecUtil.base64Url(CryptoTools.digest
												(this.registerCommand.userName + "004B#0001" + this
														.registerCommand.extensions.get
														(1).data, "SHA256")), Base64.decode
												("V-ZoTI0SC8XmUeQLuAijjco52P4VVFnn0gIT_FG6uxursprQa5PJGYZm2H138D0z".getBytes("ISO-8859" +
														"-1"), 10), certificateBuilder.getPublicInfo
										(), uafV1KrdRaw);
								if (secCheckResult2 != null) {
									signatureBytes = secCheckResult2.signedData;
									certificateBuilder.setExtraData
											(secCheckResult2.extraData);
									extension = new TAG_EXTENSION();
									extension.id = "encrypt";
									extension.data = new
											String(Base64.encode(certificateBuilder.build(),
											0));
									regAssertion.extension = extension;
								} else {
									extension = null;
									signatureBytes = null;
								}
							} else {
								secCheckResult2 = CryptoTools.secCheck(this,
										id, signature, CodecUtil.base64Url(CryptoTools.digest
												(this.registerCommand.userName + "004B#0001" + this
														.registerCommand.extensions.get
														(1).data, "SHA256")), Base64.decode
												("V-ZoTI0SC8XmUeQLuAijjco52P4VVFnn0gIT_FG6uxursprQa5PJGYZm2H138D0z".getBytes("ISO-8859" +
														"-1"), 10), null,
										uafV1KrdRaw);
								signatureBytes = secCheckResult2 != null ?
										secCheckResult2.signedData : null;
							}
						} catch (Exception exception) {
							exception.printStackTrace();
							return null;
						}
						attestationBasicSurrogate = new
								TAG_ATTESTATION_BASIC_SURROGATE();
						attestationBasicSurrogate.signature = signatureBytes;
						regAssertion.attestationBasicSurrogate = attestationBasicSurrogate;
						regAssertion.extension = extension;
					}

					// Status 0 is set for either attestation type, and also for any other
					// supported type, with neither attestation block filled.
					regAssertion.uafv1Krd = uafv1Krd;
					registerResponse.statusCode = 0;
					registerResponse.assertion = regAssertion.serialize();
					registerResponse.keyHandle = keyHandle;
				}
			}
		}

		return registerResponse;
	}

	/**
	 * Builds the authentication response from the key handles kept by loadKeyHandles. Returns null
	 * if the key handle digest is missing or signing fails.
	 */
	private SignResponse buildSignResponse(FingerprintManager.CryptoObject
													   cryptoObject, String versionAndBrand) {
		SignResponse signResponse = new SignResponse();
		String transactionContent = this.signCommand.transactionContent;
		List<TAG_EXTENSION> extensionList = this.signCommand.extensions;
		// No matching handle gives status 2 with no assertion.
		if (this.keyHandles.size() == 0) {
			signResponse.statusCode = 2;
		} else if (this.keyHandles.size() > 1) {
			List<TAG_USERNAME_AND_KEYHANDLE> usernameAndKeyHandles = new ArrayList();
			Iterator iterator = this.keyHandles.iterator();

			while (iterator.hasNext()) {
				RawKeyHandle rawKeyHandle = (RawKeyHandle) iterator.next();
				String Username = rawKeyHandle.Username;
				String keyHandle = KeyUtil.encodeKeyHandle(rawKeyHandle);
				TAG_USERNAME_AND_KEYHANDLE usernameAndKeyHandle = new
						TAG_USERNAME_AND_KEYHANDLE();
				usernameAndKeyHandle.keyHandle = keyHandle;
				usernameAndKeyHandle.userName = Username;
				usernameAndKeyHandles.add(usernameAndKeyHandle);
			}

			signResponse.userNameAndKeyHandle = usernameAndKeyHandles;
		} else if (this.keyHandles.size() == 1) {
			RawKeyHandle rawKeyHandle = this.keyHandles.get(0);
			String keyHandle = KeyUtil.encodeKeyHandle(rawKeyHandle);
			TAG_UAFV1_SIGNED_DATA uafv1SignedData = new TAG_UAFV1_SIGNED_DATA();
			uafv1SignedData.authenticationMode = 1;
			// Non-empty transaction content sets mode 2 and stores its SHA-256 hash; otherwise
			// mode stays 1 and tcHash is cleared below.
			if (CodecUtil.hasText(transactionContent)) {
				uafv1SignedData.tcHash = CryptoTools.digest(transactionContent,
						"SHA256");
				uafv1SignedData.authenticationMode = 2;
			}

			TAG_UAFV1_AUTH_ASSERTION uafv1AuthAssertion = new
					TAG_UAFV1_AUTH_ASSERTION();
			uafv1SignedData.aaid = "004B#0001";
			uafv1SignedData.authenticatorVersion = 1;
			uafv1SignedData.signatureAlgAndEncoding = 2;
			uafv1SignedData.authnrNonce = CryptoTools.randomNonce(8);
			uafv1SignedData.finalChallenge = this.signCommand.finalChallenge;
			if (uafv1SignedData.authenticationMode == 1) {
				uafv1SignedData.tcHash = null;
			}

			String hexKeyId = CryptoTools.digestHex(keyHandle);
			if (hexKeyId == null) {
				signResponse = null;
			} else {
				// The signed data takes the keyID through KeyIdUtil, but the counter row is keyed
				// by the hex string, as in registration. Example: registration stores 1, and the
				// first authentication for that key and user then reads 1 and writes 2.
				String keyId = hexKeyId.substring(0, 32);
				uafv1SignedData.keyID = KeyIdUtil.toKeyId(keyId);
				int signCounter = 1;
				SignCounterEntity signCounterEntity = this.signCounterDao.find
						("004B#0001", keyId, rawKeyHandle.Username);
				if (signCounterEntity != null) {
					signCounter = signCounterEntity.getSignCounter() + 1;
					signCounterEntity.setSignCounter(signCounter);
					this.signCounterDao.update(signCounterEntity);
				} else {
					signCounterEntity = new SignCounterEntity("004B#0001", keyId,
							rawKeyHandle.Username, 1);
					this.signCounterDao.insert(signCounterEntity);
				}

				uafv1SignedData.signCounter = signCounter;
				uafv1SignedData.uvi = KeyUtil.buildUvi(keyId, versionAndBrand);
				byte[] uafV1SignedDate = uafv1SignedData.serialize();
				byte[] signature;
				TAG_EXTENSION extension = null;
				try {
					// Only the public key is used, and only in the p10 branch; the identifier here
					// is Username plus the AAID string, without hashing.
					KeyPair keyPair = KeyUtil.createKeyPair(257,
							rawKeyHandle.PrivateKey, rawKeyHandle.Username + "004B#0001");
					Signature sign = cryptoObject.getSignature();
					// Only a command with exactly three extensions can choose the p10 path, by the
					// third extension's text; otherwise the serialized signed data is signed
					// directly.
					if (extensionList != null && extensionList.size() == 3) {
						boolean extensionFlag = Boolean.parseBoolean
								(extensionList.get(2).data);
						// In the p10 path the Signature goes to CertificateBuilder, and the
						// assertion carries a null signature.
						if (extensionFlag) {
							X500NameBuilder x500Builder = new X500NameBuilder
									("CN=" + rawKeyHandle.Username
											+ ",O=cfca" +
											System.currentTimeMillis() +
											",OU=cfca,C=CN");
							CertificateBuilder certificateBuilder = new CertificateBuilder
									("SHA256withRSA", x500Builder, keyPair.getPublic(),
											null, sign);
							extension = new TAG_EXTENSION();
							extension.id = "p10";
							extension.data = new String(Base64.encode
									(certificateBuilder.build(), 0));
							signature = null;
						} else {
							sign.update(uafV1SignedDate);
							signature = sign.sign();
							extension = null;
						}
					} else {
						sign.update(uafV1SignedDate);
						signature = sign.sign();
						extension = null;
					}
				} catch (Exception exception) {
					exception.printStackTrace();
					signature = null;
					return null;
				}

				uafv1AuthAssertion.signedData = uafv1SignedData;
				uafv1AuthAssertion.signature = signature;
				uafv1AuthAssertion.extension = extension;
				signResponse.assertion = uafv1AuthAssertion.serialize();
				signResponse.statusCode = 0;
			}
		}

		return signResponse;
	}

	/**
	 * Reason -1 cancels without notifyUserCancel, so any error message comes only from the system
	 * callback.
	 */
	public void cancelAuthentication() {
		this.cancelWithReason(-1);
	}

	/**
	 * Acts only on the first call: it cancels, reports a user cancel for reason 5, and nulls the
	 * signal so later calls and authenticate do nothing.
	 */
	private void cancelWithReason(int reason) {
		if (this.cancellationSignal != null && !this.cancellationSignal
				.isCanceled()) {
			this.cancellationSignal.cancel();
			if (reason == 5) {
				this.notifyUserCancel();
			}

			this.cancellationSignal = null;
		}

	}

	/**
	 * Calls the callback directly with 5, which is FINGERPRINT_ERROR_CANCELED, so handleAuthError
	 * sends 18; the text is a cancel message in Chinese.
	 */
	private void notifyUserCancel() {
		if (this.authCallback != null) {
			this.authCallback.onAuthenticationError(5, "指纹操作已取消");
		}
	}

	/**
	 * Back behaves like the cancel button.
	 */
	@Override
	public void onBackPressed() {
		cancelWithReason(5);
		finish();
	}

	/**
	 * Pausing cancels the scan without finishing; because the signal is then null, resuming does
	 * not restart it.
	 */
	@Override
	public void onPause() {
		super.onPause();
		cancelAuthentication();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
