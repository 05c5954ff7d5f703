/*
 * Shows the first step of opening a deposit account. The screen has a title bar, a fixed risk
 * disclosure text and an agreement checkbox above a next button. initContent builds the title bar
 * and fills the text view. It then attaches listeners to the checkbox and the button, and each
 * listener is given the activity itself. Pressing the hardware back key records an analytics event
 * and closes the screen.
 */
package com.selroza.account.activity.deposit;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.selroza.account.ResourceIds;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.utils.AnalyticsUtils;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;

/**
 * 开启保证金账户第一步
 */
public class OpenDepositAccountStep1 extends BaseActivity {

	/**
	 * Package-visible and kept as a field, unlike the checkbox, so it stays reachable after
	 * initContent returns; it is assigned only there.
	 */
	TextView nextButton;

	public OpenDepositAccountStep1() {
		// Boolean.FALSE unboxes to false, so this print never runs; it only keeps a reference to
		// Hack.class in the constructor.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initContent, because every findViewById call there
		// searches this content view and would return null without it.
		setContentView(ResourceIds.layout.activity_open_deposit_account_step1);
		initContent();
	}

	/**
	 * 填充内容
	 */
	private void initContent() {
		// The title bar is added first, before the body views are looked up and filled.
		initTitleBar();
		TextView contentView = (TextView) findViewById(ResourceIds.id.tv_step1_content);
		String content = "\u4fdd\u8bc1\u91d1\u98ce\u9669\u62ab\u9732\u58f0\u660e\n\u60a8\u7684\u7ecf\u7eaa\u516c\u53f8\u73b0\u5728\u63d0\u4f9b\u7ed9\u60a8\u5173\u4e8e\u4fdd\u8bc1\u91d1\u8d2d\u4e70\u8bc1\u5238\u7684\u4e00\u4e9b\u57fa\u672c\u4e8b\u5b9e\uff0c\u5e76\u63d0\u9192\u60a8\u5728\u4fdd\u8bc1\u91d1\u8d26\u6237\u4e2d\u8fdb\u884c\u8bc1\u5238\u4ea4\u6613\u6240\u6d89\u53ca\u7684\u76f8\u5173\u98ce\u9669\u3002\u5728\u4fdd\u8bc1\u91d1\u8d26\u6237\u4e2d\u4ea4\u6613\u80a1\u7968\u4e4b\u524d\uff0c\u60a8\u5e94\u8be5\u4ed4\u7ec6\u5ba1\u6838\u60a8\u516c\u53f8\u63d0\u4f9b\u7684\u4fdd\u8bc1\u91d1\u534f\u8bae\u3002\u6709\u5173\u4fdd\u8bc1\u91d1\u8d26\u6237\u7684\u4efb\u4f55\u95ee\u9898\u6216\u7591\u8651\uff0c\u8bf7\u54a8\u8be2\u60a8\u7684\u516c\u53f8\u3002\n\u5f53\u60a8\u8d2d\u4e70\u8bc1\u5238\u65f6\uff0c\u60a8\u53ef\u4ee5\u9009\u62e9\u5168\u989d\u652f\u4ed8\uff0c\u6216\u8005\u4ece\u60a8\u7684\u7ecf\u7eaa\u516c\u53f8\u5904\u501f\u7528\u8d2d\u4ef7\u7684\u90e8\u5206\u91d1\u989d\u6765\u652f\u4ed8\u3002\u5982\u679c\u60a8\u9009\u62e9\u4ece\u60a8\u7684\u516c\u53f8\u501f\u5165\u8d44\u91d1\uff0c\u90a3\u4e48\u60a8\u5c06\u4e0e\u516c\u53f8\u5f00\u542f\u4e00\u4e2a\u4fdd\u8bc1 \u91d1\u8d26\u6237\u3002\u8d2d\u4e70\u7684\u8bc1\u5238\u7528\u4e8e\u62c5\u4fdd\u8be5\u516c\u53f8\u5bf9\u60a8\u7684\u501f\u8d37\u3002\u5982\u679c\u60a8\u5e10\u6237\u4e2d\u7684\u8bc1\u5238\u8d2c\u503c\uff0c\u90a3\u4e48\u652f\u6301\u60a8\u8d37\u6b3e\u7684\u62c5\u4fdd\u7269\u4ef7\u503c\u4e5f\u4f1a\u4e0b\u964d\uff0c\u5176\u7ed3\u679c\u662f\uff0c\u516c\u53f8\u53ef\u4ee5\u91c7\u53d6\u884c\u52a8\uff0c\u5982\u53d1\u51fa\u8ffd\u52a0\u4fdd \u8bc1\u91d1\u901a\u77e5\u548c/\u6216\u51fa\u552e\u60a8\u4e0e\u4f1a\u5458\u4e00\u540c\u6301\u6709\u7684\u4efb\u610f\u8d26\u6237\u4e2d\u7684\u8bc1\u5238\u6216\u5176\u4ed6\u8d44\u4ea7\uff0c\u4ee5\u7ef4\u6301\u8be5\u8d26\u6237\u6240\u8981\u6c42\u7684\u80a1\u672c\u3002\n\u60a8\u9700\u8981\u5b8c\u5168\u4e86\u89e3\u4f7f\u7528\u4fdd\u8bc1\u91d1\u8fdb\u884c\u8bc1\u5238\u4ea4\u6613\u7684\u76f8\u5173\u98ce\u9669\uff0c\u8fd9\n\u975e\u5e38\u91cd\u8981\u3002\u8fd9\u4e9b\u98ce\u9669\u6d89\u53ca\u4ee5\u4e0b\u5185\u5bb9\uff1a\n\u60a8\u7684\u635f\u5931\u53ef\u4ee5\u8d85\u8fc7\u60a8\u5728\u4fdd\u8bc1\u91d1\u8d26\u6237\u4e2d\u5b58\u7684\u8d44\u91d1\u3002\u5982\u679c\u4f7f\u7528\u4fdd\u8bc1\u91d1\u8d2d\u4e70\u7684\u8bc1\u5238\u4ef7\u503c\u4e0b\u8dcc\uff0c\u60a8\u53ef\u80fd\u9700\u8981\u63d0\u4f9b\u66f4\u591a\u8d44\u91d1\u7ed9\u53d1\u653e\u8d37\u6b3e\u7684\u516c\u53f8\uff0c\u4ee5\u9632\u60a8\u8d26\u6237\u4e2d\u7684\u8bc1\u5238\u6216\u8005\u5176\u4ed6\u8d44\u4ea7\u88ab\u5f3a\u884c\u51fa\u552e\u3002\n\u8be5\u516c\u53f8\u53ef\u4ee5\u5f3a\u5236\u51fa\u552e\u60a8\u8d26\u6237\u4e2d\u7684\u8bc1\u5238\u6216\u5176\u4ed6\u8d44\u4ea7\u3002\u5982\u679c\u60a8\u5e10\u6237\u4e2d\u7684\u80a1\u672c\u51c0\u503c\u4f4e\u4e8e\u7ef4\u6301\u4fdd\u8bc1\u91d1\u7684\u8981\u6c42\uff0c\u6216\u8005\u8be5\u516c\u53f8\u8f83\u9ad8\u7684\u201d\u50a8\u84c4\u6240\u201c\u8981\u6c42\uff0c\u8be5\u516c\u53f8\u53ef\u4ee5\u51fa\u552e\u60a8\u5728\u516c\u53f8\u6301\u6709\u7684\u4efb\u610f\u8d26\u6237\u4e2d\u7684\u8bc1\u5238\u6216\u5176\u4ed6\u8d44\u4ea7\u4ee5\u8986\u76d6\u77ed\u7f3a\u7684\u4fdd\u8bc1\u91d1\u3002\u60a8\u4e5f\u5c06\u8d1f\u8d23\u8fd9\u7c7b\u5f3a\u5236\u51fa\u552e\u4e4b\u540e\u8d26\u6237\u4e2d\u51fa\u73b0\u7684\u6240\u6709\u4e8f\u7a7a\u3002\n\u8be5\u516c\u53f8\u53ef\u4ee5\u51fa\u552e\u60a8\u7684\u8bc1\u5238\u6216\u5176\u4ed6\u8d44\u4ea7\uff0c\u800c\u65e0\u9700\u4e0e\u60a8\u53d6\u5f97\u8054\u7cfb\u3002\u4e00\u4e9b\u6295\u8d44\u8005\u9519\u8bef\u5730\u8ba4\u4e3a\uff0c\u4e00\u4e2a\u516c\u53f8\u5fc5\u987b\u8054\u7cfb\u4ed6\u4eec\uff0c\u4ee5\u4f7f\u8ffd\u52a0\u4fdd\u8bc1\u91d1\u7684\u901a\u77e5\u6709\u6548\uff0c\u5e76\u4e14\u8be5\u516c\u53f8\u65e0\u6cd5 \u6e05\u7b97\u4ed6\u4eec\u5e10\u6237\u4e2d\u7684\u8bc1\u5238\u6216\u5176\u4ed6\u8d44\u4ea7\u4ee5\u6ee1\u8db3\u8ffd\u52a0\u8981\u6c42\uff0c\u9664\u975e\u8be5\u516c\u53f8\u5df2\u5728\u7b2c\u4e00\u65f6\u95f4\u8054\u7cfb\u4ed6\u4eec\u3002\u60c5\u51b5\u5e76\u4e0d\u662f\u8fd9\u6837\u3002\n\u5927\u591a\u6570\u516c\u53f8\u4f1a\u8bbe\u6cd5\u901a\u77e5\u5176\u5ba2\u6237\u5173\u4e8e\u8ffd\u52a0\u4fdd\u8bc1\u91d1\u7684\u4e8b\u9879\uff0c\u4f46 \u4ed6\u4eec\u8fd9\u6837\u505a\u4e0d\u662f\u5fc5\u987b\u7684\u3002\u7136\u800c\uff0c\u5373\u4f7f\u516c\u53f8\u5df2\u7ecf\u8054\u7cfb\u4e86\u5ba2\u6237\uff0c\u5e76\u63d0\u4f9b\u8be5\u5ba2\u6237\u80fd\u591f\u6ee1\u8db3\u8ffd\u52a0\u4fdd\u8bc1\u91d1\u8981\u6c42\u7684\u5177\u4f53\u65e5\u671f\uff0c\u8be5\u516c\u53f8\u4ecd\u7136\u53ef\u4ee5\u91c7\u53d6\u5fc5\u8981\u7684\u63aa\u65bd\u6765\u4fdd\u62a4\u5176\u7ecf\u6d4e\u5229\u76ca\uff0c \u5176\u4e2d\u5305\u62ec\u5728\u4e0d\u901a\u77e5\u5ba2\u6237\u7684\u60c5\u51b5\u4e0b\u7acb\u5373\u51fa\u552e\u8bc1\u5238\u3002\n\u60a8\u65e0\u6743\u9009\u62e9\u60a8\u5e10\u6237\u4e2d\u54ea\u4e9b\u8bc1\u5238\u6216\u5176\u4ed6\u8d44\u4ea7\u88ab\u6e05\u7b97\u6216\u51fa\u552e\uff0c\u4ee5\u6ee1\u8db3\u8ffd\u52a0\u4fdd\u8bc1\u91d1\u7684\u8981\u6c42\u3002\u7531\u4e8e\u8bc1\u5238\u662f\u4fdd\u8bc1\u91d1\u8d37\u6b3e\u7684\u62c5\u4fdd\u54c1\uff0c\u8be5\u516c\u53f8\u6709\u6743\u51b3\u5b9a\u51fa\u552e\u54ea\u90e8\u5206\u8bc1\u5238\u4ee5\u4fdd\u8bc1\u5176\u5229\u76ca\u3002\n\u8be5\u516c\u53f8\u53ef\u4ee5\u968f\u65f6\u589e\u52a0\u5176\u201c\u50a8\u84c4\u6240\u201d\u7ef4\u6301\u4fdd\u8bc1\u91d1\u7684\u8981\u6c42\uff0c\u800c\u65e0\u9700\u88ab\u8981\u6c42\u5411\u60a8\u4e8b\u5148\u63d0\u4f9b\u4e66\u9762\u901a\u77e5\u3002\u8fd9\u4e9b\u516c\u53f8\u653f\u7b56\u7684\u53d8\u5316\u5f80\u5f80\u4f1a\u7acb\u5373\u751f\u6548\uff0c\u5e76\u53ef\u80fd\u5bfc\u81f4\u7ef4\u6301\u4fdd\u8bc1\u91d1\u901a\u77e5\u7684\u53d1\u51fa\u3002\u82e5\u672a\u80fd\u6ee1\u8db3\u8981\u6c42\u5219\u53ef\u80fd\u5bfc\u81f4\u60a8\u5e10\u6237\u4e2d\u7684\u8bc1\u5238\u88ab\u8be5\u4f1a\u5458\u516c\u53f8\u6e05\u7b97\u6216\u51fa\u552e\u3002\n\u60a8\u65e0\u6743\u8981\u6c42\u5ef6\u957f\u8ffd\u52a0\u4fdd\u8bc1\u91d1\u7684\u65f6\u95f4\u3002\u5c3d\u7ba1\u5728\u67d0\u4e9b\u6761\u4ef6\u4e0b\u5ba2\u6237\u53ef\u4ee5\u5ef6\u957f\u4fdd\u8bc1\u91d1\u8981\u6c42\u7684\n\u65f6\u95f4\uff0c\u4f46\u5ba2\u6237\u6ca1\u6709\u5ef6\u671f\u7684\u6743\u5229\u3002\nMargin Risk Disclosure Statement\nYour brokerage firm is furnishing this document to you to provide some basic facts about purchasing securities on margin, and to alert you to the risks involved with trading securities in a margin account. Before trading stocks in a margin account, you should carefully review the margin agreement provided by your firm. Consult your firm regarding any questions or concerns you may have with your margin accounts.\nWhen you purchase securities, you may pay for the securities in full or you may borrow part of the purchase price from your brokerage firm. If you choose to borrow funds from your firm, you will open a margin account with the firm. The securities purchased are the firm\u2019s collateral for the loan to you. If the securities in your account decline in value, so does the value of the collateral supporting your loan, and, as a result, the firm can take action, such as issue a margin call and/or sell securiti\nes or other assets in any of your accounts held with the member, in order to maintain the required equity in the account.\nIt is important that you fully understand the risks involved in trading securities on margin. These risks include the following:\nYou can lose more funds than you deposit in the margin account. A decline in the value of securities that are purchased on margin may require you to provide additional funds to the firm that has made the loan to avoid the forced sale of those securities or other securities or assets in your account(s).\nThe firm can force the sale of securities or other assets in your account(s). If the equity in your account falls below the maintenance margin requirements or the firm\u2019s higher \u201chouse\u201d requirements, the firm can sell the securities or other assets in any of your accounts held at the firm to cover the margin deficiency. You also will be responsible for any short fall in the account after such a sale.\nThe firm can sell your securities or\n other assets without contacting you. Some investors mistakenly believe that a firm must contact them for a margin call to be valid, and that the firm cannot liquidate securities or other assets in their accounts to meet the call unless the firm has contacted them first. This is not the case. Most firms will attempt to notify their customers of margin calls, but they are not required to do so. However, even if a firm has contacted a customer and provided a specific date by which the customer can meet a margin call, the firm can still take necessary steps to protect its financial interests, including immediately selling the securities without notice to the customer.\nYou are not entitled to choose which securities or other assets in your account(s) are liquidated or sold to meet a margin call. Because the securities are collateral for the margin loan, the firm has the right to decide which security to sell in order to protect its interests.\nThe firm can increase its \u201chouse\u201d maintenan\nce margin requirements at any time and is not required to provide you advance written notice. These changes in firm policy often take effect immediately and may result in the issuance of a maintenance margin call.Your failure to satisfy the call may cause the member to liquidate or sell securities in your account(s).\nYou are not entitled to an extension of time on a margin call. While an extension of time to meet margin requirements may be available to customers under certain conditions, a customer does not have a right to the extension.";
		contentView.setText(content);
		 // The cast assumes the view with id cb_step1 is a CheckBox; a view of another type there
		 // throws ClassCastException at this line.
		 CheckBox cbAgree = (CheckBox) findViewById(ResourceIds.id.cb_step1);
         nextButton = (TextView) findViewById(ResourceIds.id.tv_step1_next);
         // Both listeners receive the activity itself, so they hold a reference to it for as long
         // as the views keep them attached.
         cbAgree.setOnCheckedChangeListener(new Step1AgreeListener(this));
         nextButton.setOnClickListener(new Step1NextListener(this));
	}

    /**
     * 初始化TitleBar
     */
    private void initTitleBar() {
        // The same title string and font size resources are used by the other deposit account
        // screens in this package, so changing them affects all of them.
        addTitleMiddle(new TitleBarTemplateText(this, getResources().getString(ResourceIds.string.open_deposit_account),getResources().getDimension(ResourceIds.dimen.stock_title_bar_middle_font_size)));
        addTitleLeft(new TitleBarTemplateImage(this, ResourceIds.drawable.ic_common_back, new Step1TitleBackListener(this)));
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is handled here: it records the tracking event and calls finish(). The
		// method still returns super.onKeyDown for every key, including back, so the event is not
		// consumed here and the base class also receives it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AnalyticsUtils.trackEvent(this, "jdStock_8_201606203|11");
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
