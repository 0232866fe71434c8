/*
 * Shows the account page: the stored phone number, masked, plus a set of rows that each open a
 * page, and an account deletion flow. Deletion runs from the row click to a confirmation dialog.
 * onConfirmDelete then asks the view model to delete the user by LCache.applyId, and the
 * deleteResult observer set in initView ends the session. The navigation handlers share one guard:
 * a fast repeat click reported by Dclick is dropped, so one tap starts one page. The layout comes
 * from getLayoutId as ly_p.
 */
package unnamed

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.bg.loans.R
import com.hh.myapplication3.b.BFragment
import com.hh.myapplication3.pages.AgPg
import com.hh.myapplication3.pages.BnklstPg
import com.hh.myapplication3.pages.CmPg
import com.hh.myapplication3.pages.CpPg
import com.hh.myapplication3.pages.FaqPg
import com.hh.myapplication3.pages.LgPg
import com.hh.myapplication3.pages.LoanRcdPg
import com.hh.myapplication3.pages.MsgPg
import com.hh.myapplication3.pages.SerPg
import com.hh.myapplication3.pages.SettingPg
import com.hh.myapplication3.mb.AppId
import com.hh.myapplication3.t.ActivityHelper
import com.hh.myapplication3.t.Dclick
import com.hh.myapplication3.t.LCache
import com.noober.background.view.BLLinearLayout

class AccountFragment : BFragment<MainViewModel>() {


    /**
     * The deleteResult observer is registered here, before the delete row gets its listener, so a
     * result from onConfirmDelete has a handler to reach.
     */
    override fun initView(view: View) {
        // When deleteResult emits, the stored login is cleared and LgPg is started. Only then is
        // removeAllActivities called.
        observe(mViewModel.deleteResult) {
            LCache.exitLogin()
            startActivity(LgPg::class.java)
            ActivityHelper.removeAllActivities()
        }

        val phone = LCache.phone
        // Keeps characters 0 to 3 and from index 8 to the end, masking the ones in between. For
        // example, "0912345678" shows as "0912****78". A shorter or missing number shows as stored.
        val maskedPhone = if (phone == null || phone.length < 8) phone.orEmpty() else "${phone.substring(0, 4)}****${phone.substring(8, phone.length)}";

        // The phone TextView is looked up as nullable and is only filled when the layout has
        // pText.
        val phoneText: TextView? = view.findViewById(R.id.pText)
        if (phoneText != null) {
            phoneText.text = maskedPhone

        }

        // Unlike pText, these rows are used without a null check, so each id must exist in ly_p or
        // the call on the missing view throws.
        view.findViewById<BLLinearLayout>(R.id.clayout).setOnClickListener(this::onClickCm);
        view.findViewById<BLLinearLayout>(R.id.qLayout).setOnClickListener(this::onClickFaq);
        view.findViewById<BLLinearLayout>(R.id.msgLayout).setOnClickListener(this::onClickMsg);
        view.findViewById<BLLinearLayout>(R.id.policyAgreement).setOnClickListener(this::onClickAgreement);
        view.findViewById<BLLinearLayout>(R.id.cpLayout).setOnClickListener(this::onClickCp);
        view.findViewById<BLLinearLayout>(R.id.cdLayout).setOnClickListener(this::onClickBnklst);
        view.findViewById<BLLinearLayout>(R.id.setLayout).setOnClickListener(this::onClickSetting);
        view.findViewById<BLLinearLayout>(R.id.loanLayout).setOnClickListener(this::onClickLoanRcd);
        view.findViewById<BLLinearLayout>(R.id.serLayout).setOnClickListener(this::onClickSer);
        view.findViewById<BLLinearLayout>(R.id.deleklayout).setOnClickListener(this::onDeleteAccountClick);
    }

    override fun getLayoutId(): Int {
        return R.layout.ly_p
    }

    /**
     * Matches the DialogInterface.OnClickListener shape so it can be passed as a method reference.
     * dialog and which are unused, and LCache.applyId is read only when the user confirms.
     */
    private fun onConfirmDelete(dialog: DialogInterface?, which: Int) {
        mViewModel.deleteUser(AppId(LCache.applyId))
    }

    /**
     * With no attached activity, no dialog is shown and nothing happens. Cancel has a null
     * listener, so it only closes the dialog.
     */
    private fun onDeleteAccountClick(v: View) {
        activity?.let {
            AlertDialog.Builder(it).setTitle("Tip")
                .setMessage("Are you sure to delete account?").setPositiveButton(
                    "Yes", this::onConfirmDelete
                ).setNegativeButton("Cancel", null).show()
        }
    }

    private fun onClickMsg(v: View) {
        if (Dclick.isFastDoubleClick) return
        startActivity(MsgPg::class.java)
    }

    private fun onClickCp(v: View) {
        if (Dclick.isFastDoubleClick) return
        startActivity(CpPg::class.java)
    }

    private fun onClickLoanRcd(v: View) {
        if (Dclick.isFastDoubleClick) return
        startActivity(LoanRcdPg::class.java)
    }

    private fun onClickSer(v: View) {
        if (Dclick.isFastDoubleClick) return
        startActivity(SerPg::class.java)
    }

    private fun onClickCm(v: View) {
        if (Dclick.isFastDoubleClick) return
        startActivity(CmPg::class.java)
    }

    private fun onClickBnklst(v: View) {
        if (Dclick.isFastDoubleClick) return
        startActivity(BnklstPg::class.java)
    }

    private fun onClickFaq(v: View) {
        if (Dclick.isFastDoubleClick) return
        startActivity(FaqPg::class.java)
    }

    private fun onClickSetting(v: View) {
        if (Dclick.isFastDoubleClick) return
        startActivity(SettingPg::class.java)
    }

    private fun onClickAgreement(v: View) {
        if (Dclick.isFastDoubleClick) return
        startActivity(AgPg::class.java)
    }


}
