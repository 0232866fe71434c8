// Stand-in for the app's backend server: its in-memory state and the work behind each endpoint of unnamed/ApiService.kt.
package server

import com.google.gson.Gson
import com.hh.myapplication3.mb.*
import com.sun.net.httpserver.HttpExchange
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode
import java.nio.file.Files
import java.time.*
import java.time.format.DateTimeFormatter
import java.util.*
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

const val DAY = 86_400_000L
val HUNDRED = BigDecimal(100)
val D10 = Regex("\\d{10}")
val D11 = Regex("\\d{11}")

class Term(val days: Int, val behead: String, val rate: String)

class Coupon(val id: String, val activity: String, val amount: BigDecimal, val start: Long, val end: Long) { var used = false }

class Loan(val id: String, val amount: BigDecimal, val term: Term, val accountId: String, val created: Long, val retry: Boolean) {
    var payoutAt = 0L; var disbursed = 0L; var due = 0L; var repaidAt = 0L; var failed = false
    var code = ""; var gift: BigDecimal? = null; var couponId: String? = null
    val pays = mutableListOf<Pair<Long, BigDecimal>>()
    val head get() = amount * BigDecimal(term.behead) / HUNDRED
    val interest get() = amount * BigDecimal(term.days) * BigDecimal(term.rate) / HUNDRED
    val paid get() = pays.fold(BigDecimal.ZERO) { a, p -> a + p.second }
    fun dist(now: Long) = (Backend.day(due).toEpochDay() - Backend.day(if (repaidAt > 0) repaidAt else now).toEpochDay()).toInt()
    fun late(now: Long) = maxOf(0, -dist(now))
    fun penalty(now: Long) = amount * BigDecimal(Backend.PENALTY) * BigDecimal(late(now)) / HUNDRED
    fun total(now: Long) = amount + interest + penalty(now) - (gift ?: BigDecimal.ZERO)
    fun owed(now: Long) = (total(now) - paid).max(BigDecimal.ZERO)
}

class User(val id: String, val phone: String, val applyId: String) {
    var token = ""; var state = "0"; var credited = false; var evaluated = 0; var onTime = 0; var term: Int? = null
    var personal: C1Save? = null; var personalDone = false; var contacts: List<ContRe> = listOf(); var contactsDone = false
    var idDraft: Cm3? = null; var identity: Cm3? = null; var submitted = false; var face: FaceInfo? = null
    var reviewAt = 0L; var reapplyAt = 0L; var reason: String? = null; var accountId: String? = null
    val accounts = mutableListOf<BankMo.UserBankBean>(); val loans = mutableListOf<Loan>(); val coupons = mutableListOf<Coupon>()
    val msgs = mutableListOf<Mg>(); val events = mutableListOf<HomeEvent>(); val chat = mutableListOf<Message>()
    val current get() = loans.lastOrNull { !it.failed }
    val active get() = current?.takeIf { it.disbursed > 0 && it.repaidAt == 0L }
}

class Backend {
    companion object {
        val gson = Gson()
        const val DELAY = 5000L
        const val PENALTY = "1"
        const val PHONE = "07000000000"
        const val COLLECT = "Wema Bank"
        val MIN = BigDecimal(1000); val STEP = BigDecimal(500)
        val TERMS = listOf(Term(7, "20", "0.05"), Term(14, "25", "0.05"))
        val ZONE: ZoneId = ZoneId.of("Africa/Lagos")
        fun day(t: Long): LocalDate = Instant.ofEpochMilli(t).atZone(ZONE).toLocalDate()
        fun date(t: Long): String = day(t).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))
        fun time(t: Long): String = Instant.ofEpochMilli(t).atZone(ZONE).format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm"))
        fun f2(b: BigDecimal?): String = (b ?: BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP).toPlainString()
        val DICT = mapOf(
            "HYZT" to listOf("Single", "Married", "Divorced", "Widowed"),
            "ZGXL" to listOf("Primary", "Secondary", "Diploma", "Bachelor", "Master"),
            "JZLX" to listOf("Own house", "Rented", "With family", "Dormitory"),
            "TXLGX" to listOf("Parent", "Spouse", "Sibling", "Child", "Friend", "Colleague"),
            "JKYT" to listOf("Business", "Education", "Medical", "Rent", "Daily expenses", "Others"),
            "XB" to listOf("Male", "Female"),
            "ZJLX" to listOf("National ID", "Driver's licence", "Voter's card", "Passport"),
            "ZJXY" to listOf("Christianity", "Islam", "Other"))
        val BANKS = listOf("044" to "Access Bank", "058" to "GTBank", "011" to "First Bank", "057" to "Zenith Bank", "033" to "UBA",
            "070" to "Fidelity Bank", "035" to "Wema Bank", "232" to "Sterling Bank", "999992" to "OPay", "999991" to "PalmPay")
    }

    var offset = 0L
    fun now() = System.currentTimeMillis() + offset
    private var seq = 1000
    private val rnd = Random()
    val dir: File = Files.createTempDirectory("standin-files").toFile()
    val users = mutableListOf<User>()
    val codes = HashMap<String, Pair<String, Long>>()
    val printed = HashMap<String, String>()
    val holders = HashMap<String, String>() // bankCode:bankNo -> account holder
    val bvns = HashMap<String, Triple<String, String, String?>>() // bvn -> (user id, name, birthday)
    val closed = HashSet<String>()
    val guestChat = HashMap<String, MutableList<Message>>()
    /** Uploads kept for the record (clicks, device data, mails, ratings): (user id or "", path, body). */
    val received = mutableListOf<Triple<String, String, String>>()
    private val routes = HashMap<String, (Req) -> Any?>()
    private val open = HashSet<String>()
    private fun on(path: String, isOpen: Boolean = false, h: (Req) -> Any?) { routes[path] = h; if (isOpen) open += path }
    private fun keep(path: String, isOpen: Boolean = false) = on(path, isOpen) { r -> received += Triple(r.user?.id.orEmpty(), path, r.json.toString()); true }

    fun call(path: String, ex: HttpExchange, body: ByteArray): Any? {
        val h = routes[path] ?: throw Fail(404, "error")
        val token = ex.requestHeaders.getFirst("token").orEmpty()
        val user = if (token.isEmpty()) null else users.find { it.token == token }
        if (user == null && path !in open) throw Fail(304, "error")
        user?.let { tick(it) }
        return h(Req(body, token, user, ex.requestHeaders.getFirst("Host") ?: "127.0.0.1", ex.requestURI.rawQuery.orEmpty(), ex.requestHeaders.getFirst("Content-Type").orEmpty()))
    }

    fun file(path: String): ByteArray? {
        val name = path.substringAfter('/')
        if (path.startsWith("banner/")) return name.removeSuffix(".png").toIntOrNull()?.let { png(750, 300, listOf(0xBA68C8, 0xE2479B, 0x80BDA2)[it.mod(3)]) }
        return File(dir, name).takeIf { name.matches(Regex("[\\w.-]+")) && it.isFile }?.readBytes()
    }

    private fun kind(b: ByteArray) = if (b.size > 3 && b[0] == (-1).toByte() && b[1] == (-40).toByte()) "jpg"
        else if (b.size > 8 && String(b, 1, 3, Charsets.ISO_8859_1) == "PNG") "png" else "bin"
    private fun stored(url: String?) = url?.substringAfterLast('/')?.let { file("files/$it") }
    private fun isImage(url: String?) = stored(url)?.let { kind(it) != "bin" } == true

    private fun mine(u: User, applyId: String?, edit: Boolean = false) {
        if (!applyId.isNullOrBlank() && applyId != u.applyId) fail("error")
        if (edit && u.state != "0") fail("Your application has been submitted and can no longer be edited.")
    }
    private fun me(r: Req) = r.u.also { mine(it, r.s("applyId")) }
    private fun checkPhone(p: String?) = p?.takeIf { it.matches(Regex("0\\d{10}")) } ?: fail("Format of the phone number is not correct!")
    private fun inDict(k: String, id: String?) = id?.toIntOrNull()?.let { it in 1..DICT.getValue(k).size } == true
    private fun bank(code: String?) = BANKS.find { it.first == code }
    private fun norm(n: String) = n.lowercase().split(Regex("\\s+")).filter { it.isNotEmpty() }.sorted()
    private fun name(vararg parts: String?) = parts.filterNot { it.isNullOrBlank() }.joinToString(" ") { it!!.trim() }.takeIf { it.isNotEmpty() }
    private fun name(c: Cm3?) = c?.let { name(it.firstName, it.middleName, it.lastName) }
    private fun limit(u: User) = BigDecimal(minOf(3000 + 2000 * u.onTime, 15000))
    private fun age(s: String?) = listOf("dd/MM/yyyy", "yyyy-MM-dd", "dd-MM-yyyy", "dd MMM yyyy").firstNotNullOfOrNull { p ->
        runCatching { LocalDate.parse(s!!.trim(), DateTimeFormatter.ofPattern(p, Locale.ENGLISH)) }.getOrNull()
    }?.let { Period.between(it, day(now())).years }

    /** An account's holder is the first name it is claimed under; another name is a name_error. */
    private fun holder(code: String, no: String, name: String?) {
        val h = holders["$code:$no"]
        if (h != null && name != null && norm(h) != norm(name)) throw Fail(400, "name_error", h)
        if (h == null && name != null) holders["$code:$no"] = name
    }

    private fun note(u: User, type: Int, title: String, content: String, biz: String? = null) {
        u.msgs += Mg().apply { id = ++seq; this.title = title; this.content = content; createTime = time(now()); isRead = 0; this.type = type; businessId = biz }
    }
    private fun event(u: User, name: String, type: Double) { u.events += HomeEvent().apply { event = name; this.type = type; id = "${++seq}" } }
    private fun coupon(u: User, activity: String, amount: Int) {
        val c = Coupon("C${++seq}", activity, BigDecimal(amount), now(), now() + 30 * DAY).also { u.coupons += it }
        note(u, 3, "New coupon", "₦$amount interest coupon, valid until ${date(c.end)}.")
    }

    private fun sendCode(phone: String, voice: Boolean): Any {
        val c = codes[phone]?.takeIf { voice && it.second > now() } ?: ("%04d".format(rnd.nextInt(10000)) to now() + 300_000)
        codes[phone] = c; printed[phone] = c.first
        println("[stand-in] ${if (voice) "voice call" else "SMS"} to $phone: your verification code is ${c.first}")
        return true
    }

    private fun tick(u: User) {
        val t = now(); val l = u.current
        if (u.state == "1" && u.reviewAt <= t) audit(u)
        if ((u.state == "8" || u.state == "10") && l != null && l.payoutAt <= t) payout(u, l)
        if ((u.state == "2" || u.state == "9") && u.reapplyAt <= t) { if (u.state == "2") u.submitted = false; u.state = if (u.state == "2") "0" else "4" }
    }

    private fun audit(u: User) {
        val id = u.identity ?: return
        if ((age(id.birthday) ?: 0) < 18 || (u.face?.livenessScore ?: 100) < 60) {
            u.state = "2"; u.reapplyAt = now() + 7 * DAY
            note(u, 5, "Application declined", "You can reapply after ${date(u.reapplyAt)}.")
        } else if (!isImage(id.idCardHandheldPath)) {
            u.state = "3"; u.reason = "Your hand-held ID photo is not clear, please upload it again."
            note(u, 5, "Application returned", u.reason!!)
        } else {
            u.state = "4"; u.credited = true; u.reason = null
            note(u, 5, "Application approved", "You can borrow up to ₦${limit(u)} now.")
            event(u, "apply_approved", 0.0)
        }
    }

    /**
     * No bank transfer is made here, unlike a real payout: the loan counts as paid out unless its
     * account is gone or listed in closed.
     */
    private fun payout(u: User, l: Loan) {
        val acc = u.accounts.find { it.id == l.accountId }
        if (acc == null || "${acc.bankCode}:${acc.bankNo}" in closed) {
            l.failed = true
            if (l.retry) { u.state = "9"; u.reason = null; u.reapplyAt = now() + 7 * DAY }
            else { u.state = "5"; u.reason = "The bank rejected the payment to ${acc?.bankNo}. Please edit your bank account." }
            return note(u, 5, "Loan failed", u.reason ?: "You can reapply after ${date(u.reapplyAt)}.", l.id)
        }
        var code: String
        do code = (1_000_000_000L + rnd.nextInt(999_999_999)).toString() while (users.any { x -> x.loans.any { it.code == code } })
        l.disbursed = now(); l.due = now() + l.term.days * DAY; l.code = code; u.state = "6"
        note(u, 5, "Loan disbursed", "₦${f2(l.amount - l.head)} sent to ${acc.bankNo}. Repay ₦${f2(l.total(now()))} by ${date(l.due)}, code $code.", l.id)
        event(u, "loan_success", 1.0)
    }

    fun pay(code: String, amount: BigDecimal): Boolean {
        val u = users.find { x -> x.active?.code == code } ?: return false
        val l = u.active!!; val t = now()
        l.pays += t to amount.min(l.owed(t))
        if (l.owed(t).signum() > 0) note(u, 5, "Repayment received", "₦${f2(amount)} received, ₦${f2(l.owed(t))} still due.", l.id)
        else {
            l.repaidAt = t; u.state = if (l.late(t) > 0) "12" else "7"
            note(u, 5, "Loan repaid", "Loan ${l.id} is paid off.", l.id)
            event(u, "loan_repaid", 1.0)
            if (u.state == "7") { u.onTime++; coupon(u, "repaid", 200) }
        }
        return true
    }

    private fun prog(u: User) = Prge().apply {
        applyId = u.applyId; isEdit = if (u.state == "0") 1 else 0; isCredit = if (u.credited) 1 else 0
        personalCount = if (u.personalDone) 1 else 0; contactCount = if (u.contactsDone) u.contacts.size else 0; identityCount = if (u.submitted) 1 else 0
    }

    private fun aly(u: User) = AlyInfo().apply {
        val t = now()
        applyState = u.state; amountStart = "$MIN"; amountEnd = "${limit(u)}"; interval = "$STEP"; selectAmount = u.current?.let { f2(it.amount) }
        isEvaluation = u.evaluated; selectTimeLimit = u.term; returnReason = u.reason.takeIf { u.state == "3" || u.state == "5" }
        timeLimit = TERMS.map { x -> AlyInfo.LoanTimeLimitBean().apply { beforeTimeLimit = x.days; behead = x.behead; rearMoney = x.rate.toDouble() } }
        (u.accounts.find { it.id == u.accountId } ?: u.accounts.firstOrNull())?.let { a -> borrowingConfirm = AlyInfo.BorrowingConfirm().apply { id = a.id; bankName = a.bankName; cardNumber = a.bankNo } }
        if (u.state == "2" || u.state == "9") toapplyTimeString = date(u.reapplyAt)
        u.active?.let { a -> yghkAmount = f2(a.owed(t)); distanceDay = "${a.dist(t)}"; repaymentTimeString = date(a.due) }
    }

    private fun record(l: Loan) = BorRcd().apply {
        val t = now()
        id = l.id; selectAmount = f2(l.amount); reimbursementState = if (l.repaidAt > 0) "1" else "0"; isOverdue = if (l.late(t) > 0) 1 else 0
        repaymentTimeString = date(l.due); repaymentTimeTwoString = if (l.repaidAt > 0) date(l.repaidAt) else null
        creditAmount = f2(l.total(t)); beheadAmout = f2(l.head); rearAmout = f2(l.owed(t)); actualPayment = f2(l.paid)
    }

    private fun detail(l: Loan) = LoanDetail().apply {
        val t = now(); val pen = l.penalty(t); val pPen = l.paid.min(pen)
        val pInt = (l.paid - pPen).min((l.interest - (l.gift ?: BigDecimal.ZERO)).max(BigDecimal.ZERO))
        loanTimeString = time(l.disbursed); isRollover = "0"; interestRate = l.term.rate
        penaltyInterest = f2(pPen); principal = f2((l.paid - pPen - pInt).min(l.amount)); repaymentTime = date(l.due)
        beheadAmout = f2(l.head); rearAmout = f2(l.interest); yghkAmount = f2(l.total(t)); overdueAmount = f2(pen)
        collectionAmount = f2(l.amount - l.head); jkAmount = f2(l.amount); yhAmount = f2(l.paid); creditAmount = f2(l.gift); createTimeString = time(l.created)
        reimbursementRecord = l.pays.map { p -> LoanDetail.ReimbursementRecord().apply { amount = f2(p.second); createTimeString = time(p.first) } }.ifEmpty { null }
    }

    private fun account(u: User, acc: BankMo.UserBankBean?, bank: Pair<String, String>, no: String) = (acc ?: BankMo.UserBankBean().also { it.id = "B${++seq}"; u.accounts += it }).apply {
        bankCode = bank.first; bankId = bank.first; bankName = bank.second; bankTitile = bank.second; bankNo = no; bankType = "1"; userId = u.id; isSms = "0"
    }

    private fun <T> page(all: List<T>, num: Int?, size: Int?): Pair<List<T>, Boolean> {
        val s = size?.takeIf { it > 0 } ?: 10; val n = maxOf(1, num ?: 1)
        return all.drop((n - 1) * s).take(s) to (n * s >= all.size)
    }

    private val faq get() = listOf(
        "How much can I borrow?" to "₦$MIN up to your limit: ₦3000, +₦2000 per on-time repayment, at most ₦15000.",
        "Loan terms and fees?" to TERMS.joinToString(" ") { "${it.days} days: ${it.behead}% fees at payout, ${it.rate}%/day interest." },
        "How do I repay my loan?" to "Send the amount to your repayment code as the account number at $COLLECT. Part payments count.",
        "What if I repay late?" to "$PENALTY% of the loan per overdue day.",
        "How do I use a coupon?" to "Pick it on Pay Loan: it is taken off the interest, one per loan.").map { (a, b) -> Hlp().apply { title = a; content = b } }

    private fun chatSend(list: MutableList<Message>, r: Req): Any {
        val m = r.obj(Message::class.java)
        if (m.content.isBlank() || m.messageType !in listOf("0", "1")) fail("Please enter a message.")
        if (m.messageType == "1" && stored(m.content) == null) fail("The picture was not found, please upload it again.")
        list += m.apply { backType = "0" }
        val words = m.content.lowercase().split(Regex("\\W+")).filter { it.length > 3 }
        val best = faq.maxByOrNull { h -> words.count { it in h.title!!.lowercase() } }?.takeIf { h -> words.any { it in h.title!!.lowercase() } }
        list += Message().apply {
            messageType = "0"; backType = "1"
            content = if (m.messageType == "1") "We have received your picture, thank you." else best?.let { "${it.title} ${it.content}" }
                ?: "Our staff will answer soon, or call $PHONE."
        }
        return true
    }

    private fun checkId(c: Cm3) {
        if (c.idCardHandheldPath.isNullOrBlank()) fail("Please upload a photo of your handheld ID card!")
        if (c.idCardNo?.matches(D11) != true) fail("Incorrect BVN number!")
        if (c.firstName.isNullOrBlank()) fail("Please enter your firstname!")
        if (c.lastName.isNullOrBlank()) fail("Please enter your lastname!")
        if (age(c.birthday) == null) fail("Please select the date of birth!")
        if (!inDict("XB", c.gender)) fail("Please select the gender!")
        if (bank(c.bankCode) == null) fail("Please select the Bank!")
        if (c.bankNo?.matches(D10) != true) fail("Incorrect bankAccountNumber!")
        if (!inDict("JKYT", c.loanUse)) fail("Please select a purpose of loan!")
    }

    private fun contacts(u: User, r: Req, commit: Boolean): Any {
        val c = r.obj(Cm2::class.java); mine(u, c.applyId, true)
        val list = c.appUserContacts.orEmpty()
        if (commit) {
            if (list.size < CONTACTS) fail("Please add ${CONTACTS} contacts.")
            list.forEach { x ->
                if (x.contactName.isBlank()) fail("Please enter the emergency contact name.")
                if (!x.contactPhone.replace(Regex("[\\s+-]"), "").matches(Regex("\\d{10,14}"))) fail("Please enter the emergency contact number.")
                if (!inDict("TXLGX", x.contactRelationship)) fail("Please select a relation.")
            }
            if (list.map { it.contactName }.toSet().size < list.size || list.map { it.contactPhone }.toSet().size < list.size) fail("Please do not enter the same contact person.")
        }
        u.contacts = list; if (commit) u.contactsDone = true
        return true
    }
    private val CONTACTS = 3

    init {
        on("login/safety", true) { r ->
            val phone = checkPhone(runCatching {
                String(Cipher.getInstance("AES/ECB/PKCS5Padding").apply { init(Cipher.DECRYPT_MODE, SecretKeySpec("AES_KEY_16_BYTES".toByteArray(), "AES")) }
                    .doFinal(Base64.getDecoder().decode(r.s("mobile"))), Charsets.UTF_8)
            }.getOrNull())
            // A secure user: this device still holds a live session of that number, so it logs in again at once.
            val u = r.user?.takeIf { it.phone == phone }
            LgBnRsp().apply { mobile = phone; if (u != null) { userId = u.id; token = u.token; isEegistered = "0" } }
        }
        on("login/sms", true) { r -> sendCode(checkPhone(r.s("mobile")), false) }
        on("login/voice", true) { r -> sendCode(checkPhone(r.s("mobile")), true) }
        on("login", true) { r ->
            val phone = checkPhone(r.s("mobile")); val c = codes[phone]
            if (c == null || c.second < now() || c.first != r.s("verificationCode")) fail("error_smsCode")
            codes.remove(phone)
            val old = users.find { it.phone == phone }
            val u = old ?: User("U${++seq}", phone, "A${++seq}").also {
                users += it; note(it, 2, "Welcome", "Complete your information to get a loan."); event(it, "register", 0.0); coupon(it, "welcome", 100)
            }
            u.token = UUID.randomUUID().toString()
            LgBnRsp().apply { userId = u.id; mobile = phone; token = u.token; isEegistered = if (old == null) "1" else "0"; nickName = phone; name = name(u.identity) }
        }
        on("user/delete") { r ->
            val u = me(r)
            if (u.current?.repaidAt == 0L) fail("Please repay your loan before deleting your account.")
            users -= u; bvns.values.removeIf { it.first == u.id }; true
        }
        on("ad/id") { r -> prog(r.u) }
        on("loan/progress") { r -> prog(r.u) }

        on("loan/alyInfo") { r -> aly(r.u) }
        on("home/events") { r -> r.u.events.toList().also { r.u.events.clear() } }
        on("home/permissions", true) {
            listOf("Location" to "Where you apply from.", "Camera" to "ID photo and face check.", "Notifications" to "News of your loans.",
                "Phone" to "Calls to our service.", "Storage" to "Pictures for our staff.").mapIndexed { i, (a, c) -> PerQx().apply { type = "${i + 1}"; title = a; content = c } }
        }
        on("home/banners", true) { r ->
            val type = r.query.split('&').find { it.startsWith("type=") }?.substring(5)?.toIntOrNull() ?: 0
            listOf("Borrow up to ₦15000", "Repay on time, raise your limit", "Coupons for you").mapIndexed { i, d ->
                BnerBean().apply { id = i; this.type = 0; description = d; imgUrl = "http://${r.host}/banner/$i.png" }
            }.filter { it.type == type }
        }
        on("user/score") { r ->
            val s = r.obj(GoodDataScore::class.java)
            if (s.score.toIntOrNull() !in 1..5) fail("Please select a rating")
            received += Triple(r.u.id, "user/score", r.json.toString()); r.u.evaluated = 1; true
        }
        on("user/good") { r -> r.u.evaluated = 1; true }
        keep("event/click", true)

        on("dict/values") { r ->
            val keys = r.json.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asString }.orEmpty()
            CmData().apply {
                fun d(k: String) = if (k in keys) DICT.getValue(k).mapIndexed { i, v -> CmItem().apply { id = "${i + 1}"; dictValueIn = v } } else ArrayList()
                maritalStatus = d("HYZT"); highestSchoolRecord = d("ZGXL"); dwellType = d("JZLX"); contactRelation = d("TXLGX")
                loanUse = d("JKYT"); gender = d("XB"); ZjType = d("ZJLX"); religious = d("ZJXY")
            }
        }
        on("cert/contact/num") { PgDataNum().apply { contactNum = CONTACTS; isShowFourImg = 0 } }
        on("cert/contacts") { r -> me(r).contacts }
        on("cert/contacts/state") { r -> contacts(r.u, r, false) }
        on("cert/contacts/save") { r -> contacts(r.u, r, true) }
        for (d in listOf("info", "apps", "sms", "contacts", "location")) keep("device/$d", true)
        on("cert/first") { r -> me(r).let { u -> u.personal ?: C1Save().apply { applyId = u.applyId } } }
        on("cert/first/state") { r -> val u = r.u; val s = r.obj(C1Save::class.java); mine(u, s.applyId, true); u.personal = s.apply { applyId = u.applyId }; true }
        on("cert/first/save") { r ->
            val u = r.u; val s = r.obj(C1Save::class.java); mine(u, s.applyId, true)
            if (!inDict("HYZT", s.maritalStatus)) fail("Please identify your marital status!")
            if (!inDict("ZGXL", s.highestSchoolRecord)) fail("Please select your highest education!")
            if (!s.email.matches(Regex("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+"))) fail("Please enter the correct email address!")
            if (s.waAccount.isBlank()) fail("Please enter Facebook account!")
            if (s.residentialDetailAddress.isBlank()) fail("Please enter your detailed address!")
            if (!inDict("JZLX", s.residentialType)) fail("Please select your residential type!")
            u.personal = s.apply { applyId = u.applyId }; u.personalDone = true; true
        }

        on("cert/trd") { r -> val u = r.u; val c = r.obj(Cm3::class.java); mine(u, c.applyId, true); u.idDraft = c.apply { applyId = u.applyId }; true }
        on("cert/mmit") { r -> me(r).idDraft }
        on("cert/ck") { r -> me(r).let { u -> u.identity.takeIf { u.state == "3" } } }
        on("cert/user") { r -> me(r).identity }
        on("cert/verify") { r ->
            val u = r.u; val c = r.obj(Cm3::class.java); mine(u, c.applyId, true); checkId(c)
            C3ResultBean().apply { isHuo = if ((u.face?.livenessScore ?: 0) >= 60) 1 else 0 }
        }
        on("cert/face") { r ->
            val f = r.obj(FaceInfo::class.java)
            if (!isImage(f.huotiUrl)) fail("The face picture was not found, please try again.")
            r.u.face = f; true
        }
        on("cert/mail") { r -> println("[stand-in] mail from ${r.u.phone}: ${r.json}"); received += Triple(r.u.id, "cert/mail", r.json.toString()); true }
        on("cert/bvn") { r ->
            val u = r.u; val b = r.obj(BVNBean::class.java); val bvn = b.bvn.orEmpty(); val no = b.accountNumber.orEmpty()
            if (!bvn.matches(D11)) fail("Incorrect BVN number!")
            val bank = bank(b.bankCode) ?: fail("Please select the Bank!")
            if (!no.matches(D10)) fail("Incorrect bankAccountNumber!")
            val n = name(b.firstName, b.middleName, b.lastName) ?: fail("Please enter your firstname!")
            val rec = bvns[bvn]
            if (rec != null && rec.first != u.id) fail("This BVN is linked to another account.")
            if (rec != null && (norm(rec.second) != norm(n) || rec.third != b.birthday)) fail("The name or date of birth does not match your BVN.")
            holder(bank.first, no, n)
            bvns[bvn] = Triple(u.id, n, b.birthday); true
        }
        on("cert/save") { r ->
            val u = r.u; val c = r.obj(Cm3::class.java); mine(u, c.applyId, true)
            if (!u.personalDone) fail("Please edit your personal information first!")
            if (!u.contactsDone) fail("Please edit your emergency contacts first!")
            checkId(c)
            val n = name(c)!!
            bvns[c.idCardNo!!]?.takeIf { it.first != u.id || norm(it.second) != norm(n) }?.let { fail("The name or date of birth does not match your BVN.") }
            holder(c.bankCode!!, c.bankNo!!, n)
            c.applyId = u.applyId; c.idCardName = n; c.appUserIdentityId = u.identity?.appUserIdentityId ?: "I${++seq}"
            u.identity = c; u.idDraft = null; u.submitted = true
            u.accountId = (u.accounts.find { it.bankCode == c.bankCode && it.bankNo == c.bankNo } ?: account(u, null, bank(c.bankCode)!!, c.bankNo!!)).id
            event(u, "apply_submit", 0.0); audit(u)
            if (u.state == "4") "1" else "0"
        }
        on("cert/ck/save") { r ->
            val u = r.u; val c = r.obj(Cm3::class.java); mine(u, c.applyId)
            val id = u.identity.takeIf { u.state == "3" } ?: fail("Your application can not be edited now.")
            if (c.appUserIdentityId != null && c.appUserIdentityId != id.appUserIdentityId) fail("error")
            if (c.idCardHandheldPath.isNullOrBlank()) fail("Please upload a photo of your handheld ID card!")
            id.idCardHandheldPath = c.idCardHandheldPath
            u.state = "1"; u.reason = null; u.reviewAt = now() + DELAY; true
        }
        on("file/upload", true) { r ->
            val part = multipart(r.type, r.body).find { it.first.contains("name=\"file\"") }?.second?.takeIf { it.isNotEmpty() } ?: fail("Please choose a picture.")
            val name = "${UUID.randomUUID()}.${kind(part)}"
            File(dir, name).writeBytes(part)
            Tu().apply { downloadPath = "http://${r.host}/files/$name" }
        }

        on("bank/list") { r ->
            BankMo().apply {
                userBankList = r.u.accounts.toList()
                bankList = BANKS.mapIndexed { i, (c, n) -> BankMo.BankBean2().apply { id = "${i + 1}"; bankCode = c; dictCode = c; bankName = n; bankType = "1" } }
            }
        }
        on("bank/save") { r ->
            val u = r.u; val b = r.obj(BankMo.UserBankBean::class.java); val no = b.bankNo.orEmpty()
            if (!no.matches(D10)) fail("Please enter a correct bank account")
            val bank = bank(b.bankCode) ?: fail("Please select the bank of the account.")
            val acc = if (b.id == null) null else u.accounts.find { it.id == b.id } ?: fail("error")
            if (u.accounts.any { it !== acc && it.bankCode == b.bankCode && it.bankNo == no }) return@on b.apply { id = "-99" }
            holder(bank.first, no, name(u.identity))
            account(u, acc, bank, no)
        }

        on("loan/start") { r ->
            val u = r.u; val s = r.obj(StartLoan::class.java); mine(u, s.applyId)
            if (u.state !in listOf("4", "5", "7", "12")) fail("You can not apply for a loan now.")
            val amt = s.selectAmount?.toBigDecimalOrNull() ?: fail("Please choose the loan amount.")
            val end = limit(u)
            if (amt < MIN || amt > end || (amt.compareTo(MIN) != 0 && (end - amt).remainder(STEP).signum() != 0)) fail("The loan amount is not available.")
            val term = TERMS.find { it.days == s.selectTimeLimit } ?: fail("Please choose the loan term.")
            val acc = u.accounts.find { it.id == s.borrowingConfirmId } ?: fail("Please select the payment method first!")
            val l = Loan("L${++seq}", amt.setScale(2), term, acc.id!!, now(), u.state == "5").apply { payoutAt = now() + DELAY }
            u.loans += l; u.term = term.days; u.accountId = acc.id; u.state = if (l.retry) "10" else "8"
            note(u, 5, "Loan application received", "₦${f2(amt)} is being paid out to ${acc.bankName} ${acc.bankNo}.", l.id)
            l.id
        }
        on("loan/repay") { r ->
            val u = me(r); val l = u.active; val t = now()
            Repay().apply {
                title = "Pay Loan"; isThere = if (l != null) 1 else 0; borrowId = l?.id; isGenerate = isThere; isRollover = 0
                reList = listOf(Repay.ReList().apply { id = "1"; name = COLLECT })
                appReimbursementDetail = l?.let {
                    Repay.AppReimbursementDetail().apply {
                        distanceDay = it.dist(t); amount = f2(it.paid); giftAmount = it.gift?.let { g -> f2(g) }
                        idCardName = name(u.identity); id = it.id; mobile = u.phone; overdueAmount = f2(it.penalty(t)); reimbursementNo = it.code
                        reimbursementState = "0"; repaymentTimeString = date(it.due); shouldAmount = f2(it.owed(t)); way = COLLECT
                    }
                }
            }
        }
        on("loan/records") { r ->
            val q = r.obj(LoanRcdRequest::class.java); val all = r.u.loans.filter { it.disbursed > 0 }.reversed()
            val (p, last) = page(all, q.pageNum, q.pageSize)
            BorRep().apply { list = p.map { record(it) }; total = all.size; isLastPage = last }
        }
        on("loan/detail") { r -> r.u.loans.find { it.id == r.s("id") && it.disbursed > 0 }?.let { detail(it) } ?: fail("The loan was not found.") }
        on("coupon/list") { r ->
            val u = r.u; val q = r.obj(CpRequest::class.java); val t = now()
            val (p, last) = page(u.coupons.filter { if (q.type == "g") it.used || it.end < t else !it.used && it.end >= t }.sortedBy { it.end }, q.pageNum, q.pageSize)
            CpRep().apply {
                applyId = u.applyId; val l = u.active
                isThere = if (l == null) 88 else if (l.couponId != null) 99 else if (l.late(t) > 0) 77 else 0
                pag = CpData().apply {
                    isLastPage = last
                    list = p.map { c -> Cp().apply { id = c.id; activityId = c.activity; amount = f2(c.amount); startTimeString = date(c.start); endTimeString = date(c.end) } }
                }
            }
        }
        on("coupon/use") { r ->
            val u = me(r); val l = u.active; val c = u.coupons.find { it.id == r.s("id") }
            if (l == null || l.couponId != null || c == null || c.used || c.end < now()) UseCpRes().apply { code = 99 }
            else {
                c.used = true; l.couponId = c.id; l.gift = c.amount.min(l.interest)
                UseCpRes().apply { code = 0; giftAmount = f2(l.gift) }
            }
        }

        on("msg/page") { r ->
            val (p, last) = page(r.u.msgs.reversed(), r.s("pageNum")?.toIntOrNull(), r.s("pageSize")?.toIntOrNull())
            Msg().apply { list = p.map { gson.fromJson(gson.toJson(it), Mg::class.java) }; isLastPage = last }.also { p.forEach { it.isRead = 1 } }
        }
        on("help/list") { faq }
        on("app/about", true) {
            Ab().apply {
                customerServicePhone = PHONE
                content = "Loans of ₦$MIN to ₦15000 for ${TERMS.joinToString(" or ") { "${it.days}" }} days. Service: $PHONE."
                ysxy = "<h3>Privacy Policy</h3><p>Your phone, personal data, contacts, BVN, bank account, photos and device data serve only your loans. We sell no data.</p>" + listOf(
                    "What we collect" to "Your phone number, name, birthday, BVN, address, emergency contacts, bank account, ID and face photos, location and device details.",
                    "Why" to "To check who you are, to judge your application, to pay out your loan, to collect repayments and to prevent fraud.",
                    "Sharing" to "Only with your bank, credit bureaus and the authorities where the law asks for it.",
                    "Storage" to "Encrypted, on servers in Nigeria, for as long as the law requires after your last loan.",
                    "Your rights" to "You may see, correct or delete your data: delete your account in the app, or call $PHONE.").joinToString("") { (h, t) -> "<h4>$h</h4><p>$t</p>" }
            }
        }
        on("msg/list") { r -> r.u.chat }
        on("msg/send") { r -> chatSend(r.u.chat, r) }
        on("msg/list2", true) { r -> guestChat[r.token].orEmpty() }
        on("msg/send2", true) { r -> chatSend(guestChat.getOrPut(r.token) { mutableListOf() }, r) }
    }
}
