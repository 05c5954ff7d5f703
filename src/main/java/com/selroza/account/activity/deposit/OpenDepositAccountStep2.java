/*
 * Second step of opening a deposit account: it shows a fixed agreement text with an agree checkbox
 * and next and more buttons, and starts a background account task for the current session. The
 * static launch method opens the screen. onCreate sets the layout and reads the session id. It
 * then wires up the title bar and widgets through initViews, and starts the task only when a
 * session id exists. Click and check listeners each receive this activity. Pressing back records
 * an analytics event and closes the screen.
 */
package com.selroza.account.activity.deposit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.selroza.account.ResourceIds;
import com.selroza.account.task.deposit.OpenAccountTask2;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.session.SessionUtils;
import com.selroza.frame.utils.AnalyticsUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;

public class OpenDepositAccountStep2 extends BaseActivity {

	TextView nextButton;

	private TextView moreButton;

	private CheckBox agreeCheckBox;

	String statusText;

	private TextView agreementContent;

	/**
	 * Read once in onCreate and passed to each task this screen starts; it may be empty when there
	 * is no session.
	 */
	private String sessionId;

	/**
	 * Holds the most recently started task so that a later start can cancel it if it is still
	 * running.
	 */
	private OpenAccountTask2 openAccountTask;

	public OpenDepositAccountStep2() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * A requestCode of 0 starts the screen without expecting a result. Any other value uses
	 * startActivityForResult, which needs the context to be an Activity; any other context fails
	 * the cast with a ClassCastException.
	 */
	public static void launch(Context context, int requestCode) {
		Intent intent = new Intent(context, OpenDepositAccountStep2.class);
		if (requestCode == 0) {
			context.startActivity(intent);
		} else {
			((Activity) context).startActivityForResult(intent, requestCode);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		setContentView(ResourceIds.layout.activity_open_deposit_account_step2);

		// initViews runs after this and before the task starts, so every widget field is assigned
		// before any task exists.
		sessionId = SessionUtils.getSessionId(this);
		initViews();

		// With an empty or missing session id, no task is started and the screen only shows the
		// agreement and its controls.
		if (!StringUtils.isEmpty(sessionId)) {
			startOpenAccountTask();
		}

	}

	/**
	 * The agreement text is set in code as one concatenated string rather than loaded from a
	 * resource; the layout's other text comes from ResourceIds.
	 */
	private void initViews() {
		initTitleBar();
		agreementContent = (TextView) findViewById(ResourceIds.id.tv_step2_content);

		agreementContent.setText("客户账户协议 – 保证金账户\n"
				+ "本协议规定了DriveWealth, LLC（下称“DriveWealth”）为下述账户持有人（所有账户持有人或其中之一以下称为 “账户持有人”、“您”或“您的”）维护账户（包括一个或多个保证金账户，如适用，“账户” 或 “您的账户”）以及接收购买和出售金融产品（包括但不限于）指令的条款和条件，包括但不限于证券和其他资产 （下称“证券和其他资产”）。本协议的条款管理你的保证金账户。本协议仅在经DriveWealth认可后方可生效，且上述认可仅限于通过 DriveWealth保持的内部记录证明。本协议取代您可能单独与DriveWealth订立的、关于您的协议账户的之前所有协议，且如您与他人共同持 有或以其他方式共同持有账户，本协议取代上述相关方之前与DriveWealth订立的、在本协议所述主题事项范围内关于协议账户的任何协议。\n"
				+ "1.\t适用法律法规。您的协议账户内的所有交易均适用美国法律，以及适用联邦、州和行业自律机构的规则和规定, 包括但不限于美国联邦储备委员会 （下称“美联储”）、美国证券交易委员会（下称“SEC”）、美国金融业监管局（下称“FINRA”）以及交易实施、您的协议账户清算和结算发生地的各州 宪法、证券交易、市场和清算机构的规则、法规、习惯和惯例（以下合称“适用法律”）。\n"
				+ "2.\t不披露保密和重要的非公开的信息。DriveWealth及其关联公司提供各类服务。就提供上述服务而言，DriveWealth及其关联公司的 员工可能不时掌握保密和重要的非公开信息。您理解并同意，在某些情况下，DriveWealth及其关联公司的员工将获知某些保密和重要的非公开信息，如 披露上述信息，可能影响您作出购买、出售或持有证券的决定，但该等员工被禁止向您告知上述信息。您亦理解和同意，如遵守下述旨在合理确保其符合适用法律政 策和程序而导致DriveWealth未能向您披露该等信息，不承担任何责任或债务。\n"
				+ "3.	DriveWealth所提供的服务。 您同意DriveWealth可自行或通过其关联公司向您提供某些服务。本协议中所有权利和对DriveWealth责任和义务的限制义务均符合 DriveWealth的利益，且其每一现有和将来的关联公司，为上述目的，应作为本协议的第三方受益人。\n"
				+ "4.	背景调查。 您授权DriveWealth和其选择的任何代理人对您进行背景调查，并使用、核实和确认任何信息。您亦授权DriveWealth以及其任一关联公司， 互相分享DriveWealth或其关联公司可能获知的关于您或您的协议账户的信息和任何其他保密信息。您同意，DriveWealth及其代理人可无需 通知您，就您的协议账户的任何审查、更新或延长另行开展背景调查。\n"
				+ "5.	向协议账户转让证券和其他资产。 您同意在您的协议账户存放的一切证券和其他资产将处于良好的可交付状态。“良好的可交付状态”系指证券和其他资产可自由转让、适当背书、登记以及完全可以 流通。您同意，就任何限制任何证券和其他资产的出售或转让向DriveWealth提供及时和准确的信息，包括适用法律、合同或其他方式项下对出售或转让 任何证券和其他资产的限制，包括但不限于，受1933年证券法项下的144 或 145（d）条例限制的证券和其他资产（“受限制证券”）。您进一步同意及时满足所有法律转让要求，并在证券和其他资产转让前后提供一切必要文件。\n"
				+ "6.	您对协议账户的责任。 您就您的协议账户和您的投资决定中的一切交易承担财务责任。您确认DriveWealth不提供税务、会计或法律建议，而且您和您的顾问均对上述事宜负责。 关于您的投资决定的相关税收后果，您应咨询您的税务顾问。\n"
				+ "7.	支付和结算。 您同意您将为您的协议账户购买任何证券和其他资产进行支付，最晚不迟于该交易确认文件上所述的结算日期，如更早时间，即证券交易的标准市场结算日期。 DriveWealth可自行决定，在您的协议账户内没有贷方余额，允许您购买证券和其他资产。您进一步同意，协议账户出售的每个项目将最晚于结算日期以 良好的可交付状态交付给DriveWealth。任何出售的收益将在DriveWealth收到具有良好的可交付状态的证券和其他资产和证券和其他资产结 算完成之前向您支付。您同意，如代表您通过外国货币进行任何交易或您的协议账户接受以外币支付的红利，则：（i）影响该等货币的汇率浮动导致任何利润或损 失均由您的协议账户承担相关风险，（ii）以届时主要货币市场为基础，DriveWealth经授权将您的协议账户中的资金按照DriveWealth自 行确定的汇率以该外币转入和转出，您将补偿DriveWealth因此产生的任何费用。\n"
				+ "8.	受限制或控制证券的144或145（d）条例。在受限制证券的出售或转让指令确定发出之前，您同意须告知DriveWealth证券的状态和提供 必要文件（如DriveWealth要求，包括法律顾问的意见）或任何其他所需的必要弃权或同意以满足法定转让要求。上述证券在满足法定转让要求后方可出 售或转让。即使及时提供必要文件，可能仍然出现延误处理上述证券的情形，因而可能导致迟延交付证券和现金转入您的协议账户。您负责并应补偿 DriveWealth因遵守或未能遵守受限制证券的所有要求和规则而产生的任何迟延、费用、损失和损害（包括合理律师费和法院费用）（“损失”）。\n"
				+ "9.	放弃的财产。 如您的账户结单被退回DriveWealth且在三（3）个连续的报表期内无法交付，且DriveWealth无法通过合理努力与您取得联系，您的账户资产可能被视为放弃财产，该放弃账户的季度保管费用可自您的账户支出。\n"
				+ "10.	因特网沟通。 DriveWealth将采取其认为适当的措施保护其向您通过因特网传输的信息。但您确认，因特网并非安全的网络，因特网上传输的通讯可能被未授权或不作 为接收方的第三方获知。您确认，您不得通过因特网传输任何个人或认证信息（例如账户号、信用卡或借记卡号、社保号码、护照或签证号或密码），除非您确定该 等传输为安全且加密的。您进一步确认DriveWealth可能无法协助您解决您通过因特网登陆或查询您的电子通讯的问题。\n"
				+ "11.	报告、结单和通知的最终确定和传送。您的协议账户的交易确认函和结单应为书面、具有您不反对的约束力，在通过电子交付或其他方式传送后，如系确认 函则为三个日历日内，如系结单则为十个日历日内。按照第9页上所述的电子邮件地址向您传送的通知或其他通讯，包括确认函、账户结单和追加保证金，除非 DriveWealth收到实际的书面通知变更为另一电子邮件地址，上述通讯应被视为向您个人送达并经您签收，且您同意放弃因未曾收到上述通讯而产生的所 有权利主张。\n"
				+ "12.	与DriveWealth的通讯。您同意DriveWealth可指定您须向DriveWealth发送不同类别通讯（包括您联系信息的变更）的 方式以及为此目的所使用的地址。DriveWealth无需在收到按照上述指定一致的方式传送到的任何通讯采取行动，且DriveWealth，如其选 择，应被允许一定的合理时间，在一定情形下适当时答复任何通讯。如DriveWealth合理相信由您或经您授权做出指示或签署文件的人发出的任何指示或 签署的任何文件， DriveWealth不就信任上述指示或文件承担任何责任，无论该等人是否实际具有授权。\n"
				+ "13.	口头授权。 您在此同意DriveWealth应按照向其提供的口头指示就您的协议账户采取的行动负责，但前提是该等指示合理表现为真实。但DriveWealth保留您书面提出任何交易请求或自您的协议账户的任何提款。...\n");

		// These lookups rely on the step-two layout set in onCreate; a missing id would return
		// null and fail at the setOnClickListener calls below.
		nextButton = (TextView) findViewById(ResourceIds.id.tv_step2_next);
		agreeCheckBox = (CheckBox) findViewById(ResourceIds.id.cb_step2);
		moreButton = (TextView) findViewById(ResourceIds.id.tv_step2_more);

		// Each listener is built with this activity, so it can reach the activity's fields and
		// methods.
		nextButton.setOnClickListener(new NextClickListener(this));
		agreeCheckBox.setOnCheckedChangeListener(new AgreeCheckedListener(this));
		moreButton.setOnClickListener(new MoreClickListener(this));
	}

	private void initTitleBar() {
		// The title text and its font size both come from resources, so changing them needs no
		// code edit here.
		addTitleMiddle(new TitleBarTemplateText(this, getResources().getString(
				ResourceIds.string.open_deposit_account), getResources().getDimension(
						ResourceIds.dimen.stock_title_bar_middle_font_size)));

		// The back arrow in the title bar has its own listener and does not pass through onKeyDown
		// below.
		addTitleLeft(new TitleBarTemplateImage(this, ResourceIds.drawable.ic_common_back, new BackClickListener(this)));
	}

	private void startOpenAccountTask() {
		// Cancel a still running task before starting a new one
		if (openAccountTask != null && openAccountTask.getStatus() != AsyncTask.Status.FINISHED) {
			openAccountTask.cancelTask(true);
		}

		// The new task is stored in the field before it runs, so a later call to this method can
		// see it and cancel it.
		openAccountTask = new OpenAccountStep2Task(this, this, sessionId);
		openAccountTask.executeTask();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is handled here; it logs the analytics event before finish so the
		// event is recorded while the activity is still open.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AnalyticsUtils.trackEvent(this, "jdStock_8_201606203|13");
			finish();
		}

		// The key event is passed on to super for every key, including back after finish has been
		// called.
		return super.onKeyDown(keyCode, event);
	}
}
