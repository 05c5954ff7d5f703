/*
 * Screen for adding a bank card for a broker. It reads the broker id, the account name and the
 * request code from the launching intent, fills in the owner name and starts the bank list query
 * with the broker id. Taps on bank selection, next step, back and help go to listener objects that
 * receive this activity. A bank picked on another screen comes back through onActivityResult and
 * is checked against the stored cardNumber. Each query method asks its unfinished predecessor to
 * cancel, so each field tracks only the newest task.
 */
package com.selroza.account.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.selroza.account.R;
import com.selroza.account.bean.BankSupportBean;
import com.selroza.account.task.BankCardInfoTask;
import com.selroza.account.task.BrokerDetailTask;
import com.selroza.frame.base.BaseActivity;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.frame.widget.ResizeLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;

import java.util.List;

public class AddBankCardActivity extends BaseActivity {

    EditText ownerNameInput;
    EditText cardNumberInput;
    TextView bankNameView; // 选择银行
    TextView nextStepView; // 添加

    private String brokerId;
    private String idName;
    /**
     * Read from the intent; it stays 0 when the extra is absent.
     */
    int requestCode = 0;
    boolean dirty = false;
    String placeholder = "";
    /**
     * Compared with the selected bank's short name in onActivityResult; an empty value skips the
     * mismatch warning.
     */
    String cardNumber = "";
    boolean bankMatched = false; // 选择的银行与卡号是否匹配
    private BrokerDetailTask bankListTask; // 拉取指定券商支持的银行列表
    private BankCardInfoTask cardCheckTask; // 查询银行卡信息
    /**
     * Must be filled before findBankByShortName runs, because that method iterates it directly.
     */
    List<BankSupportBean> bankList;
    BankSupportBean selectedBank;

    public AddBankCardActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Repeats the bank list query for the current broker id.
     */
    protected void loadData() {
        queryBankList(brokerId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_card);
        pageName = "添加银行卡";
        Bundle bundle = getIntent().getExtras();
        // Without a broker id the activity calls finish(), which only schedules closing. The views
        // are still set up afterwards, and the query still starts with brokerId null.
        if (bundle != null && bundle.containsKey("broker_id")) {
            brokerId = bundle.getString("broker_id");
            idName = bundle.getString("id_name");
            requestCode = bundle.getInt("request_code");
        } else {
            finish();
        }
        initViews();
        queryBankList(brokerId);
    }

    private void initViews() {
        initTitleBar();
        ResizeLayout rl = (ResizeLayout) findViewById(R.id.rl_add_bank_card);
        rl.setOnResizeListener(new LayoutResizeListener(this));
        ownerNameInput = (EditText) findViewById(R.id.et_add_bank_card_owner);
        ownerNameInput.setText(idName);
        cardNumberInput = (EditText) findViewById(R.id.et_add_bank_card_num);
        bankNameView = (TextView) findViewById(R.id.tv_add_bank_card_bank);
        findViewById(R.id.rl_add_bank_card_select_bank).setOnClickListener(new SelectBankClickListener(AddBankCardActivity.this));
        nextStepView = (TextView) findViewById(R.id.tv_add_bank_card_next_step);
        nextStepView.setOnClickListener(new NextStepClickListener(AddBankCardActivity.this));
    }

    private void initTitleBar() {
        addTitleLeft(new TitleBarTemplateImage(AddBankCardActivity.this, R.drawable.ic_common_back, new BackClickListener(AddBankCardActivity.this)));
        addTitleRight(new TitleBarTemplateImage(AddBankCardActivity.this, R.drawable.icon_help_center, new HelpClickListener(AddBankCardActivity.this)));
        addTitleMiddle(new TitleBarTemplateText(AddBankCardActivity.this, getResources().getString(R.string.add_bank_card),
                getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));
        showTitleBar();
    }

    private void queryBankList(String brokerId) {
        // A previous query that is still pending or running is asked to cancel before the field is
        // overwritten, leaving one live list query at a time.
        if (bankListTask != null && bankListTask.getStatus() != AsyncTask.Status.FINISHED) {
            bankListTask.cancelTask(true);
        }
        bankListTask = new BankListQueryTask(AddBankCardActivity.this, AddBankCardActivity.this, true, brokerId);
        bankListTask.startTask();
    }

    void checkCardInfo(String cardNum) {
        // Works like the list query: any unfinished card lookup is asked to cancel before a new
        // one starts with the given number.
        if (cardCheckTask != null && cardCheckTask.getStatus() != AsyncTask.Status.FINISHED) {
            cardCheckTask.cancelTask(true);
        }
        cardCheckTask = new CardInfoQueryTask(AddBankCardActivity.this, AddBankCardActivity.this, true, cardNum);
        cardCheckTask.startTask();
    }

    BankSupportBean findBankByShortName(String bankName) {
        // A linear scan returns the first bank whose short name equals the argument, or null when
        // none does.
        for (BankSupportBean b : bankList) {
            if (b.getBank_short_name().equals(bankName)) {
                return b;
            }
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only results for request code 1001 that carry data; resultCode is not checked.
        if (data != null && requestCode == 1001) {
            selectedBank = (BankSupportBean) data.getExtras().getSerializable("select_support_bank");
            if (selectedBank != null) {
                bankNameView.setText(selectedBank.getBank_name());
                // A match sets bankMatched. A mismatch with a non-empty cardNumber clears the flag
                // and shows a toast. An empty cardNumber leaves the flag as it was.
                if (cardNumber.equals(selectedBank.getBank_short_name())) {
                    bankMatched = true;
                } else if (!StringUtils.isEmpty(cardNumber)) {
                    bankMatched = false;
                    ToastUtils.show(AddBankCardActivity.this, "您选择的银行与输入的卡号不匹配！");
                }
            }
        }
    }

    /**
     * 是否全部为中文字符或中文标点
     */
    public boolean isChineseText(String text) {
        // Every character must fall in one of the six listed Unicode blocks, and an empty string
        // returns true. Example: "张三" passes and "Li" fails, while fullwidth Latin letters pass
        // because they sit in the halfwidth and fullwidth forms block.
        char[] chs = text.toCharArray();
        for (char ch : chs) {
            Character.UnicodeBlock ub = Character.UnicodeBlock.of(ch);
            if (ub != Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                    && ub != Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                    && ub != Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                    && ub != Character.UnicodeBlock.GENERAL_PUNCTUATION
                    && ub != Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                    && ub != Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
                return false;
            }
        }
        return true;
    }

}
