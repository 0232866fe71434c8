/*
 * Runs the loan application screen. It loads the application info through the view model, lets the
 * user step the amount within a range and pick a repayment term and a bank card, and shows the
 * fees, the amount received, the interest and the total repayment. The alyInfo, currentAmount and
 * selectedTimeLimit fields are the shared state: appInfoData seeds them, each click handler
 * changes them, and updateAmountDisplay redraws from them. A card picked in SelPayDlg comes back
 * as an EventBus event and is stored in alyInfo.borrowingConfirm. Borrowing needs that card, then
 * a confirmation dialog, then submitLoan.
 */
package com.hh.myapplication3.pages

import android.annotation.SuppressLint
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.bg.loans.R
import com.hh.myapplication3.App
import com.hh.myapplication3.b.BActivity
import com.hh.myapplication3.mb.AlyInfo
import com.hh.myapplication3.mb.BankMo
import com.hh.myapplication3.mb.BaseEv
import com.hh.myapplication3.mb.StartLoan
import com.hh.myapplication3.t.Dclick
import com.hh.myapplication3.t.GoodDialog
import com.hh.myapplication3.t.LCache
import com.hh.myapplication3.t.toFormat
import com.hh.myapplication3.t.toast
import com.hh.myapplication3.v.LoanConDlg
import com.hh.myapplication3.v.SelPayDlg
import com.noober.background.view.BLLinearLayout
import java.math.BigDecimal
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.LoanTimeAdapter
import unnamed.LoanViewModel
import unnamed.observe

class LoPg : BActivity<LoanViewModel>(R.layout.ly_lo) {



    /**
     * Stays null until appInfoData delivers a state that keeps the screen open; the add and reduce
     * handlers do nothing while it is null.
     */
    private var alyInfo: AlyInfo? = null
    /**
     * Starts at amountEnd, moves by info.interval per tap and is clamped to the range amountStart
     * to amountEnd.
     */
    private var currentAmount: Float = 0f

    private lateinit var timeAdapter: LoanTimeAdapter
    /**
     * The term whose select flag was last set; while null, updateAmountDisplay skips the whole fee
     * and repayment section.
     */
    private var selectedTimeLimit: AlyInfo.LoanTimeLimitBean? = null

    /**
     * Kept so onEvent can dismiss the picker once a card has been chosen.
     */
    private var payDialog: SelPayDlg? = null

    override fun initView() {
        initTitleAndBack("Loan Application")
        // Set by C3Pg after certification and consumed on first read: pglayout shows once, then
        // stays hidden on later openings.
        if (App.instance.showLoanProgress) {
            App.instance.showLoanProgress = false
            findViewById<BLLinearLayout>(R.id.pglayout).visibility = View.VISIBLE
        }else{
            findViewById<BLLinearLayout>(R.id.pglayout).visibility = View.GONE
        }

        // 初始化借款期限列表
        timeAdapter = LoanTimeAdapter(null)
        // The adapter starts with no data; appInfoData fills it later through setList.
        findViewById<RecyclerView>(R.id.timeRecyclerView).adapter = timeAdapter


        //增加按钮
        findViewById<RelativeLayout>(R.id.add).setOnClickListener {
            onAddClick(it)
        }

        //减少按钮
        findViewById<RelativeLayout>(R.id.reduce).setOnClickListener {
            onReduceClick(it)
        }

        //选择借款时间
        timeAdapter.setOnItemClickListener { adapter, view, position ->
            onTimeItemClick(adapter, view, position)
        }


        //借款按钮
        findViewById<Button>(R.id.borrowNow).setOnClickListener {
            onBorrowClick(it)
        }

        //选择银行卡
        findViewById<LinearLayoutCompat>(R.id.selectBank).setOnClickListener {
            onSelectBankClick(it)
        }

        // 获取申请信息
        mViewModel.loadAppInfo()

    }

    override fun init() {

        // Each non-null bank list opens a new card picker dialog.
        observe(mViewModel.bankData) {
            if(it!=null){
                payDialog = SelPayDlg.start(this,it)
            }
        }

        // Any emission on the status data closes the screen, whatever its value.
        observe(mViewModel.getStatusData()) {
            finish()
        }
        observe(mViewModel.appInfoData) { info ->
            if (listOfNotNull(info, info?.amountEnd).size != 2) return@observe
            // The size check above guarantees that info and info.amountEnd are both non-null here,
            // so this assertion and the later amountEnd!! cannot fail.
            info!!
            // Only states 4, 7, 5 and 12 keep the screen open; any other state closes it. Of the
            // inner states, only "4" can reach here, so GoodDialog shows only for state 4 with
            // isEvaluation 0.
            if (info.applyState == "4"
                || info.applyState == "7"
                || info.applyState == ("5")
                || info.applyState == ("12")
            ) {
                if (info.isEvaluation == 0){
                    if (info.applyState== ("2") || info.applyState==("3") || info.applyState==("4") || info.applyState==("14")){
                        GoodDialog.show(this)
                    }
                }
            }else{
                finish()
                return@observe
            }
            // Stored only after the state check, so the handlers never work with info for a screen
            // that is closing.
            this.alyInfo = info
            // 设置初始金额
            this.currentAmount = info.amountEnd!!.toFloat()
            findViewById<TextView>(R.id.amount).text = toFormat(info.amountEnd)
            // 设置可借款金额范围
            findViewById<TextView>(R.id.loanLimit).text =
                getString(R.string.unit)+info.amountStart + " - " + getString(R.string.unit)+info.amountEnd

            // 设置借款期限
            // 设置选中的还款期限
            info.timeLimit?.let { timeLimits ->
                val selectedLimit = info.selectTimeLimit
                // Matching is on beforeTimeLimit. If nothing matches, no item is flagged and
                // selectedTimeLimit keeps its earlier value. If several items match, all are
                // flagged and the last one becomes selectedTimeLimit.
                if (selectedLimit != null) {
                    // 找到对应的期限项并选中
                    timeLimits.forEach { timeLimit ->
                        if (timeLimit.beforeTimeLimit == selectedLimit) {
                            timeLimit.select = true
                            selectedTimeLimit = timeLimit
                        }
                    }
                } else if (timeLimits.isNotEmpty()) {
                    // 如果没有选中的期限，默认选择第一个
                    timeLimits[0].select = true
                    selectedTimeLimit = timeLimits[0]
                }
            }

            // Called after the select flags are set, so the list first renders with the selection
            // shown.
            timeAdapter.setList(info.timeLimit)
            // 设置还款明细
            updateAmountDisplay()
        }

    }

    /**
     * Dclick drops rapid repeat taps. Example: with interval 500, amount 4800 and amountEnd 5000,
     * the step gives 5300, which is clamped back to 5000.
     */
    fun onAddClick(view: View) {
        if (!Dclick.isFastDoubleClick) {
            alyInfo?.let { info ->
                currentAmount += info.interval!!.toFloat()
                if (info.amountEnd!!.toFloat() <= currentAmount) {
                    currentAmount = info.amountEnd!!.toFloat()
                }
                // 更新金额显示
                findViewById<TextView>(R.id.amount).text = toFormat(currentAmount.toString())

                // 更新按钮状态
                updateButtonStates(info.amountStart!!, info.amountEnd!!)
                updateAmountDisplay()
            }
        }

    }

    fun onReduceClick(view: View) {
        if (!Dclick.isFastDoubleClick) {
            alyInfo?.let { info ->
                currentAmount -= info.interval!!.toFloat()

                // The lower clamp; for example, 1200 - 500 = 700 with amountStart 1000 ends at
                // 1000.
                if (info.amountStart!!.toFloat() >= currentAmount) {
                    currentAmount = info.amountStart!!.toFloat()
                }
                // 更新金额显示
                findViewById<TextView>(R.id.amount).text = toFormat(currentAmount.toString())

                // 更新按钮状态
                updateButtonStates(info.amountStart!!, info.amountEnd!!)
                updateAmountDisplay()
            }
        }
    }

    override fun getStatusView(): View = findViewById(R.id.status)

    /**
     * Flags only the tapped position and clears all the others, then hands the same list back to
     * the adapter so it redraws.
     */
    private fun onTimeItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val list = timeAdapter.data
        var i = 0
        for (info in list) {
            if (i == position) {
                info.select = true
                selectedTimeLimit = info
            } else {
                info.select = false
            }
            i++
        }
        // 更新适配器数据
        timeAdapter.setList(list)
        updateAmountDisplay()
    }

    /**
     * A bank card must already be attached to alyInfo. The loan is submitted only from the
     * confirmation dialog's onConfirm.
     */
    fun onBorrowClick(view: View) {
        if (!Dclick.isFastDoubleClick) {
            if (alyInfo?.borrowingConfirm == null) {
                toast("Please select the payment method first!")
            } else {
                LoanConDlg.showDialog(this, object : LoanConDlg.OnListener {
                    override fun onConfirm() {
                        submitLoan()
                    }

                })
            }
        }
    }


    fun onSelectBankClick(view: View) {
        if (!Dclick.isFastDoubleClick) {
            mViewModel.loadBankList()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateAmountDisplay() {
        // A card in borrowingConfirm shows the account section; without one, the select-card
        // prompt shows instead.
        val bankConfirm = alyInfo?.borrowingConfirm
        if (bankConfirm == null) {
            findViewById<LinearLayoutCompat>(R.id.bankAccountLayout).visibility = View.GONE
            findViewById<LinearLayoutCompat>(R.id.selectBankLayout).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayoutCompat>(R.id.bankAccountLayout).visibility = View.VISIBLE
            findViewById<LinearLayoutCompat>(R.id.selectBankLayout).visibility = View.GONE
            findViewById<TextView>(R.id.bankName).text = bankConfirm.bankName
            findViewById<TextView>(R.id.bankAccount).text = bankConfirm.cardNumber
        }
        selectedTimeLimit?.let { timeLimit ->
            // 计算砍头金额
            val headCut = if (timeLimit.behead != null) {
                // headCut = amount × behead / 100; for example, 5000 × 10 / 100 = 500. Dividing by
                // 100 always ends, so divide needs no scale here.
                BigDecimal(currentAmount.toString())
                    .multiply(BigDecimal(timeLimit.behead))
                    .divide(BigDecimal("100"))
            } else {
                BigDecimal("0")
            }
            // 计算实际收款金额
            var receiveAmount: String
            if (headCut.compareTo(BigDecimal.ZERO)==0) {
                findViewById<LinearLayoutCompat>(R.id.headLayout).visibility = View.GONE
                // With no cut, the received amount is the principal itself, in Float string form
                // such as "5000.0".
                receiveAmount = "$currentAmount"
            } else {
                findViewById<LinearLayoutCompat>(R.id.headLayout).visibility = View.VISIBLE
                // The cut is split 20%, 40% and 40%. For headCut 500, this gives 100, 200 and 200,
                // and the received amount is 5000 - 500 = 4500.
                var commission=headCut.multiply(BigDecimal("0.2")).toString()
                findViewById<TextView>(R.id.commission).text = getString(R.string.unit)+toFormat(commission)
                var serviceCharge=headCut.multiply(BigDecimal("0.4")).toString()
                findViewById<TextView>(R.id.serviceCharge).text = getString(R.string.unit)+toFormat(serviceCharge)
                var managementFee=headCut.multiply(BigDecimal("0.4")).toString()
                findViewById<TextView>(R.id.managementFee).text = getString(R.string.unit)+toFormat(managementFee)
                receiveAmount = BigDecimal(currentAmount.toString())
                    .subtract(BigDecimal(commission).add(BigDecimal(serviceCharge)).add(BigDecimal(managementFee))).toString()
            }

            findViewById<TextView>(R.id.receiveAmount).text = getString(R.string.unit)+toFormat(receiveAmount) // 计算利息
            val interestRate = timeLimit.rearMoney
            // A null or non-positive rearMoney hides the interest row, and the total repayment is
            // then just the amount.
            if (interestRate != null && interestRate > 0) {
                findViewById<LinearLayoutCompat>(R.id.interestLayout).visibility = View.VISIBLE
                findViewById<TextView>(R.id.interestText).text = ("Interest (" + timeLimit.rearMoney + "%/Day)")
                // interest = amount × beforeTimeLimit × rearMoney / 100. For example, 5000 × 7 ×
                // 0.5 / 100 = 175, so the total repayment is 5175.
                val interestAmount = BigDecimal(currentAmount.toString())
                    .multiply(BigDecimal(timeLimit.beforeTimeLimit)
                        .multiply(BigDecimal(interestRate.toString())))
                    .divide(BigDecimal("100")).toString()
                findViewById<TextView>(R.id.interestAmount).text = getString(R.string.unit)+toFormat(interestAmount)

                val totalRepayment = BigDecimal(currentAmount.toString())
                    .add(BigDecimal(interestAmount)).toString()
                findViewById<TextView>(R.id.totalRepaymentAmount).text = getString(R.string.unit)+toFormat(totalRepayment)

            } else {
                findViewById<LinearLayoutCompat>(R.id.interestLayout).visibility = View.GONE
                findViewById<TextView>(R.id.totalRepaymentAmount).text = getString(R.string.unit)+toFormat(currentAmount.toString())
            }

        }
    }

    //提交借款
    private fun submitLoan() {
        mViewModel.uploadClick(3, 1008)
        // Built from the current screen state; borrowingConfirmId and selectTimeLimit are null if
        // no card or no term is set.
        val loan = StartLoan().apply {
            applyId = LCache.applyId
            // Sent as a Float string, for example "5000.0".
            selectAmount = currentAmount.toString()
            borrowingConfirmId = alyInfo?.borrowingConfirm?.id
            selectTimeLimit = selectedTimeLimit?.beforeTimeLimit
        }

        mViewModel.startLoan(loan)
    }


    /**
     * Greys out the minus icon at the lower bound and the plus icon at the upper bound. The exact
     * Float comparison holds because the clamps assign these same parsed values.
     */
    private fun updateButtonStates(amountStart: String, amountEnd: String) {
        if (currentAmount == amountStart.toFloat()) {
            findViewById<ImageView>(R.id.reduceImg).setImageResource(R.drawable.duce_aouhjgnt_gray)
        } else {
            findViewById<ImageView>(R.id.reduceImg).setImageResource(R.drawable.loan_reduce)
        }
        if (currentAmount == amountEnd.toFloat()) {
            findViewById<ImageView>(R.id.addImg).setImageResource(R.drawable.add_amo_gray)
        } else {
            findViewById<ImageView>(R.id.addImg).setImageResource(R.drawable.loan_add)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Stops EventBus delivery to this screen once it is destroyed.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BaseEv) {
        // Only bank card events are handled; other BaseEv types are ignored.
        if (event is BankMo.UserBankBean) {
            payDialog?.dismiss()
            val bankConfirm = AlyInfo.BorrowingConfirm().apply {
                id = event.id
                bankName = event.bankName
                cardNumber = event.bankNo
            }
            // If alyInfo is still null, the card is shown on screen but not stored, so
            // onBorrowClick still asks for a payment method.
            alyInfo?.let { info ->
                info.borrowingConfirm = bankConfirm
            }
            // Updates only the bank section directly instead of calling updateAmountDisplay,
            // because a card change does not alter the amounts.
            findViewById<LinearLayoutCompat>(R.id.bankAccountLayout).visibility = View.VISIBLE
            findViewById<LinearLayoutCompat>(R.id.selectBankLayout).visibility = View.GONE
            findViewById<TextView>(R.id.bankName).text = event.bankName
            findViewById<TextView>(R.id.bankAccount).text = event.bankNo
        }
    }

}
