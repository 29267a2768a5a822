/*
 * Reads a loan amount in units of ten thousand yuan, an annual rate in percent and a term in
 * years, and refuses any empty field. It then shows the equal monthly instalment and the total
 * interest, each to two decimals. onClick converts the inputs to yuan and months, and the static
 * monthlyPayment does the arithmetic.
 */
package locke.greenhouse.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Locale;

import locke.greenhouse.R;

/**
 * A loan calculator: amount (10,000 yuan), annual rate (%) and years in; the equal monthly
 * instalment and the total interest out.
 */
public class MortgageCalculatorAct extends BaseAct implements View.OnClickListener {
    private EditText etAmount, etRate, etYears;
    private TextView tvMonthly, tvInterest;

    @Override
    protected int loadLayout() {
        return R.layout.act_mortgage_calculator;
    }

    @Override
    protected void init() {
        setImageLeft();
        setTitleCenter("房贷计算器");
        etAmount = findViewById(R.id.etAmount);
        etRate = findViewById(R.id.etRate);
        etYears = findViewById(R.id.etYears);
        tvMonthly = findViewById(R.id.tvMonthly);
        tvInterest = findViewById(R.id.tvInterest);
        findViewById(R.id.ivImageLeft).setOnClickListener(this);
        findViewById(R.id.tvCalculate).setOnClickListener(this);
    }

    /**
     * The equal monthly instalment of a loan of principal yuan at an annual rate in percent over
     * the given months.
     */
    static double monthlyPayment(double principal, double annualRate, int months) {
        // The monthly rate as a fraction: 6% a year gives 0.06 / 12 = 0.005.
        double r = annualRate / 100 / 12;
        // With a zero rate the annuity formula would divide zero by zero, so the principal is
        // split evenly; 120000 over 120 months is 1000 a month.
        if (r == 0) {
            return principal / months;
        }
        double growth = Math.pow(1 + r, months);
        // This is the annuity formula P·r·g / (g − 1) with g = (1 + r)^n. For 100000 at 6% over 12
        // months, g ≈ 1.061678, which gives about 8606.64 a month.
        return principal * r * growth / (growth - 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivImageLeft:
                finish();
                break;
            case R.id.tvCalculate:
                String amount = etAmount.getText().toString().trim();
                String rate = etRate.getText().toString().trim();
                String years = etYears.getText().toString().trim();
                if (TextUtils.isEmpty(amount)) {
                    showToast("请输入贷款金额");
                    return;
                }
                if (TextUtils.isEmpty(rate)) {
                    showToast("请输入年利率");
                    return;
                }
                // A zero-year term is refused here because months would then be 0, and
                // monthlyPayment divides by it when the rate is zero.
                if (TextUtils.isEmpty(years) || Integer.parseInt(years) == 0) {
                    showToast("请输入贷款年限");
                    return;
                }
                double principal = Double.parseDouble(amount) * 10000;
                int months = Integer.parseInt(years) * 12;
                double monthly = monthlyPayment(principal, Double.parseDouble(rate), months);
                tvMonthly.setText(String.format(Locale.CHINA, "每月还款：%.2f元", monthly));
                // Interest is the total repaid minus the principal: 8606.643 × 12 − 100000 ≈
                // 3279.72.
                tvInterest.setText(String.format(Locale.CHINA, "支付利息：%.2f元", monthly * months - principal));
                break;
        }
    }
}
