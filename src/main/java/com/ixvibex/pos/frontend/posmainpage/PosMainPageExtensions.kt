/*
 * Turns products chosen on the POS main page into bill items and drives the configurable keypad,
 * whose keys are mapped to discounts, surcharges, returns, vouchers, tips, drawer and account
 * actions. Products picked in the category selection dialog go through venditaPerProdotto one at a
 * time, which adds each item to posBillItemList and refreshes the partial display and the bill
 * list. Products from the search dialog go to venditaPerPLU instead. The horizontal key list and
 * the two-page key pager both forward presses through onSelectKeyConfigurable to
 * handleRightKeypadClick. The return state in currentSelection is read and cleared across these
 * calls.
 */
package com.ixvibex.pos.frontend.posmainpage

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.ixvibex.pos.R
import com.ixvibex.pos.admin.pricelist.setProductCost
import com.ixvibex.pos.bills.POSBillItemList
import com.ixvibex.pos.fiscalprinter.TenderItem
import com.ixvibex.pos.fiscalprinter.TenderTable
import com.ixvibex.pos.frontend.LastNBillGroupDlg
import com.ixvibex.pos.frontend.PosMainPage
import com.ixvibex.pos.frontend.keypadconfigurable.KeyConfigurableHorizontalAdapter
import com.ixvibex.pos.frontend.keypadconfigurable.MyKeyConfigurablePagerAdapter
import com.ixvibex.pos.frontend.keypadconfigurable.OnSelectKeyConfigurable
import com.ixvibex.pos.frontend.walle8t.ProductsSearchDialog
import com.ixvibex.pos.frontend.walle8t.ProductsSelectionDialog
import com.ixvibex.pos.frontend.walle8t.ProductsSelectionDialog.CartItem
import com.ixvibex.pos.payments.PaymentDocCore
import com.ixvibex.pos.platform.Platform
import com.ixvibex.pos.platform.custom.Customization
import com.ixvibex.pos.utils.Static
import com.ixvibex.pos.utils.Static.Configs
import com.ixvibex.pos.utils.Utils
import com.ixvibex.pos.utils.data.ProductList
import com.lorlarix.ats.persistence.models.Category
import com.lorlarix.ats.persistence.models.Product
import java.util.ArrayList

/**
 * These three top-level mutable values are shared across the package, and nothing in this file
 * reads or writes them.
 */
var resoProgressivo = 0
var resoChiusura = 0
var resoMatricolaFiscale: String? = null
/**
 * Opens the selection dialog for one category. Its listener gets every chosen cart item and a
 * flag, sells the items in the order given, and opens the sales cart only after all of them have
 * been added.
 */
fun PosMainPage.showProducts(category: Category) {
    val dialog = ProductsSelectionDialog(this, category, this.kbdInputParser)
    dialog.setOnProductSetListener(ProductsSelectionDialog.OnProductSetListener { selectedItems: ArrayList<CartItem>, openCarrello: Boolean ->

        for (item in selectedItems) {
            val product = item.product
            // Price list 5 keeps the catalogue price; for lists 1 to 4 the chosen price becomes
            // the product's cost of that list, so list 2 writes cost2.
            if (Static.listino_frontend != 5)
                product.setProductCost(item.price, Static.listino_frontend)

            // Each item takes the full single-sale path, so the demo limit applies per item: an
            // item over the limit is skipped with an alert while the others are still sold.
            venditaPerProdotto(item)
        }
        if (openCarrello)
            mostraCarrelloDiVendita(true)
    })
}
/**
 * Builds one bill item from a cart item, sets its type from the return selection and the current
 * document, then adds it unless the product is sold by size.
 */
fun PosMainPage.venditaPerProdotto(cartItem: CartItem) {
    // The demo check runs only when a positive limit is set and is strict: with a limit of 50, a
    // price of 50 passes and 50.01 is refused before any header is opened or the keypad is reset.
    if (Configs.demo && Configs.demoLimit > 0f && cartItem.price > Configs.demoLimit) {
        Utils.genericAlert(ctx, ctx.getString(R.string.eccedenza_limite_demo))
        return
    }

    initHeaderIfNeed()/* valutare se si deve restarre il documento chiuso per un prodotto*/
    // In the fiscal version, choosing return selection 1 before the first item of a bill turns the
    // whole document into a cancel/return document.
    if (Platform.isFiscalVersion() && currentSelection == 1 && isActionAllowed() && !posBillItemList.isOpened())
        setDocumentType(PaymentDocCore.DOC_ANNULLO_RESO)
    val pitem = posBillItemList.createItem()
    pitem.itemId = cartItem.product.id ?: 0
    pitem.itemName = cartItem.product.name
    pitem.itemPrice = cartItem.price.toFloat()
    pitem.itemCategory = cartItem.product.category?.toLong() ?: 0
    // VAT is looked up by product id in vatTable. With no match the item is marked VAT-free, and
    // its index and value stay as createItem left them.
    val iva = ProductList.getFrontendVat(cartItem.product.id ?: 0, vatTable)
    if (iva != null) {
        pitem.itemVATIndex = iva.vatIndex
        pitem.itemVATValue = iva.vatValue
        pitem.itemVATFree = iva.vatFree
    } else {
        pitem.itemVATFree = true
    }
    pitem.itemQuantity = cartItem.quantity
    // A fractional quantity of 1.0 means a whole unit. Any other value, such as 0.35, is stored as
    // the quantity sold with the product's sale measure (0 when absent), while itemQuantity keeps
    // the cart quantity.
    if (cartItem.fractionalQuantity != 1.0f) {
        pitem.itemQuantitySold = cartItem.fractionalQuantity
        pitem.itemSaleMeasure = cartItem.product.quantitySale ?: 0
    }
    pitem.itemType = POSBillItemList.ITEM_ARTICOLO_STANDARD
    // Selection 2 goes on to be added like any other item, and the selection and the keypad are
    // reset below.
    when (currentSelection) {
        2 -> pitem.itemType = POSBillItemList.ITEM_RESO
        0 -> pitem.itemType = POSBillItemList.ITEM_ARTICOLO_STANDARD
        else -> pitem.itemType = POSBillItemList.ITEM_RESO
    }
    pitem.itemAtecoId = cartItem.product.ateco ?: 0
    pitem.itemProductType = ProductList.getFrontendProductType(cartItem.product)
    pitem.itemSottonatura = cartItem.product.sottonatura
    // A cancel/return document or selection 1 forces a return item, and the return selection is
    // set back to 0 before the item is added.
    if (paymentDoc == PaymentDocCore.DOC_ANNULLO_RESO || currentSelection == 1) {
        pitem.itemType = POSBillItemList.ITEM_RESO
        setCurrentResoSelection(0)
    }
    // products sold by size are not added here
    if (ProductList.getSizeQuantityIfExist(cartItem.product) <= 0 || cartItem.product.openSize != 1) {
        // When the product asks for a note, the cart gave none and this is not selection 2, the
        // item goes to addItemWithNote and is not added here.
        if (cartItem.note == null && cartItem.product.openNote == 1 && currentSelection != 2) addItemWithNote(pitem)
        else {
            if (cartItem.note != null) pitem.itemNote = cartItem.note
            posBillItemList.addOrIncrement(pitem)
            // The partial display shows quantity 1 at the unit price, whatever quantity was added.
            updateParziale(1.0, pitem.itemPrice)
            updateContoList()
            // The variant step is opened for the last standard item position, which is the line
            // just added or incremented.
            if (cartItem.product.openVariant == 1 && currentSelection != 2) addVariant(posBillItemList.lastStandardItemPosition, 0)
        }
    }
    // Runs after the item has been added and, unlike the check above, also covers selection 2, so
    // the return selection is cleared after any return sale.
    if (paymentDoc == PaymentDocCore.DOC_ANNULLO_RESO || currentSelection == 1 || currentSelection == 2) {
        pitem.itemType = POSBillItemList.ITEM_RESO
        setCurrentResoSelection(0)
    }
    // Clears the typed input after every path that gets this far, so a typed value does not carry
    // over to the next product.
    kbdInputParser.reset()
}

/**
 * Shows a search dialog that cannot be cancelled. The listener gets two parallel lists: each
 * product is sold with the quantity at the same index, a null quantity skips the product, and the
 * quantity list must be at least as long as the product list or indexing throws. The header is
 * opened before the loop and set up again after it.
 */
fun PosMainPage.showSearchDialog() {
    val spd = ProductsSearchDialog(ctx)
    spd.setOnProductSetListener { selectedItems: ArrayList<Product>, selectedQuantities: ArrayList<Int?> ->
        initHeaderIfNeed()/* valutare se si deve mettere il documento come chiuso per un prodotto*/
        for (i in selectedItems.indices) {
            val quantity = selectedQuantities[i]
            quantity?.let { selectedQuantity -> venditaPerPLU(selectedItems[i], selectedQuantity) }
        }
        initHeader()
    }
    spd.setCancelable(false)
    spd.show()
}

/**
 * Builds the horizontal key strip only when the layout contains rvKeyBoard. It uses the keyboard
 * manager's keys and a left-to-right layout, and sends presses to the shared key listener.
 */
fun PosMainPage.createHorizontalKeyBoard() {
    val recyclerView = findViewById<RecyclerView>(R.id.rvKeyBoard)
    if (recyclerView != null) {
        val listKeys = keyboardManager.getKeyItems(applicationContext)
        val adapter = KeyConfigurableHorizontalAdapter(listKeys)
        adapter.keyBoardListener = onSelectKeyConfigurable

        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        recyclerView.adapter = adapter
    }
}

/**
 * Toggles the configurable keypad panel. On Walle8T the bill list is made INVISIBLE, keeping its
 * layout space, and the receipt header text is cleared while the keypad shows. Both are restored
 * when the keypad is hidden.
 */
fun PosMainPage.showHideKeyPadConfigurable() {

    if (keyboardConfigVisible) {

        keyboardConfigVisible = false
        llKeypadConf.visibility = View.GONE
        if (isWalle8T) {
            contoListView.visibility = View.VISIBLE
            loadIntestazioneScontrino()
        }
    } else {
        keyboardConfigVisible = true
        llKeypadConf.visibility = View.VISIBLE

        if (isWalle8T) {
            contoListView.visibility = View.INVISIBLE
            intestazioneScontrino.text = ""
        }

    }
}

/**
 * The getter builds a new listener object on each access. Every one of them forwards the key id to
 * handleRightKeypadClick.
 */
val PosMainPage.onSelectKeyConfigurable: OnSelectKeyConfigurable
    get() = object : OnSelectKeyConfigurable {
        override fun onSelectButton(view: View, key: Int) {
            handleRightKeypadClick(key)
        }
    }

/**
 * The first call creates the pager adapter with the shared key listener. Later calls reuse the
 * adapter, reload its keys and clear the return selection. The indicator lookups use a safe cast,
 * so a missing view or one that is not an ImageView gives null, which setPageIndicator skips.
 */
fun PosMainPage.initConfigurableKeypad() {
    val page1indicator = findViewById<View>(R.id.pager_indicator_page1) as? ImageView
    val page2indicator = findViewById<View>(R.id.pager_indicator_page2) as? ImageView

    if (viewPagerConf?.adapter == null) {
        val myKeyConfigurablePagerAdapter = MyKeyConfigurablePagerAdapter(supportFragmentManager)
        myKeyConfigurablePagerAdapter.setListener(onSelectKeyConfigurable)
        viewPagerConf?.adapter = myKeyConfigurablePagerAdapter
    } else {
        val myKeyConfigurablePagerAdapter = viewPagerConf.adapter as MyKeyConfigurablePagerAdapter
        myKeyConfigurablePagerAdapter.updateKeys()
        setCurrentResoSelection(0)
    }

    viewPagerConf?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        override fun onPageSelected(position: Int) {
            setPageIndicator(page1indicator, page2indicator, position)
        }

        override fun onPageScrollStateChanged(state: Int) {}
    })
}

/**
 * Only two pages are marked: position 0 fills the first dot and any other position fills the
 * second, so position 1 and position 2 look the same.
 */
fun setPageIndicator(
    page1: ImageView?,
    page2: ImageView?,
    position: Int
) {
    if (position == 0) {
        page1?.setImageResource(R.drawable.pager_indicator_full)
        page2?.setImageResource(R.drawable.pager_indicator_void)
    }else {
        page1?.setImageResource(R.drawable.pager_indicator_void)
        page2?.setImageResource(R.drawable.pager_indicator_full)
    }
}

/**
 * Routes a keypad key id to its action. -1 is ignored before any sound plays. Keys that need a
 * typed value do nothing when the input is empty, but the permission check runs first and may
 * still show an alert.
 */
fun PosMainPage.handleRightKeypadClick(keyId: Int) {
    if (keyId == -1) return
    Utils.playSound()
    when (keyId) {
        R.id.custom_key_plu_select -> {
            Utils.playSound()
            selectPLUFromKbd()
        }
        // These two keys only reset the partial, and only on a cancel/return document. In the
        // fiscal version this also applies to the cash key.
        R.id.pos_use_account -> if (paymentDoc == PaymentDocCore.DOC_ANNULLO_RESO) resetParziale()
        R.id.pos_cash_account -> if (Platform.isFiscalVersion() && paymentDoc == PaymentDocCore.DOC_ANNULLO_RESO) resetParziale()
        R.id.custom_key_customer_select -> selectCustomer()
        R.id.custom_key_feed -> avanzamentoCarta()
        R.id.custom_key_abbuono -> if (canUserPerformDiscountOrIncrease() && kbdInputParser.inputString.isNotEmpty()) amountDiscount()
        R.id.custom_key_discount -> if (canUserPerformDiscountOrIncrease() && kbdInputParser.inputString.isNotEmpty()) percentDiscount()
        // The preset keys replace any typed input with a fixed percentage, so typing 7 and
        // pressing the 5% key applies 5%.
        R.id.custom_key_discount_5 -> if (canUserPerformDiscountOrIncrease()) {
            kbdInputParser.inputString = "5"
            percentDiscount()
        }
        R.id.custom_key_discount_10 -> if (canUserPerformDiscountOrIncrease()) {
            kbdInputParser.inputString = "10"
            percentDiscount()
        }
        R.id.custom_key_discount_15 -> if (canUserPerformDiscountOrIncrease()) {
            kbdInputParser.inputString = "15"
            percentDiscount()
        }
        R.id.custom_key_discount_20 -> if (canUserPerformDiscountOrIncrease()) {
            kbdInputParser.inputString = "20"
            percentDiscount()
        }
        // Not available under the Germany or Austria customization. It checks the same user flag
        // as canUserPerformDiscountOrIncrease directly.
        R.id.custom_key_cash_surcharge -> if (!Customization.isGermaniaOrAustria()) {
            Utils.playSound()
            if (user.scontiMaggiorazioni == 1) {
                if (kbdInputParser.inputString.isNotEmpty()) addItemAmountSurcharge()
            } else {
                Utils.notAuthorizedAlert(ctx)
            }
        }
        R.id.custom_key_regalo -> selectVoucher()
        R.id.custom_key_surcharge -> if (canUserPerformDiscountOrIncrease() && kbdInputParser.inputString.isNotEmpty()) percentSurcharge()
        R.id.custom_key_surcharge_5 -> if (canUserPerformDiscountOrIncrease()) {
            kbdInputParser.inputString = "5"
            percentSurcharge()
        }
        R.id.custom_key_surcharge_10 -> if (canUserPerformDiscountOrIncrease()) {
            kbdInputParser.inputString = "10"
            percentSurcharge()
        }
        R.id.custom_key_prebill -> if (isActionAllowed()) paymentPreconto()
        R.id.custom_key_drawer -> openDrawer()
        R.id.custom_key_reso -> {
            Utils.playSound()
            if (user.resi == 1) toggleCurrentResoSelection() else Utils.notAuthorizedAlert(ctx)
        }
        R.id.custom_key_annullo_scontrino -> if (user.resi == 1) toggleCurrentResoSelection(true) else Utils.notAuthorizedAlert(ctx)
        R.id.custom_key_ristampa_ultimo -> {
            Utils.playSound()
            ristampaUltimoScontrino()
        }
        R.id.custom_key_deposito -> {
            Utils.playSound()
            doDeposito()
        }
        R.id.custom_key_prelievo -> {
            Utils.playSound()
            doPrelievo()
        }
        // A lottery code is refused once a cod_fisc value is present.
        R.id.custom_key_lotteria -> if (!cod_fisc.isNullOrEmpty()) {
            Utils.genericAlert(ctx, getString(R.string.action_not_allowed))
        } else selectLotteryCode()
        R.id.custom_key_service_charge -> if (Configs.applicationType == Configs.APPLICATION_TYPE_FOOD_BEVERAGE) {
            Utils.playSound()
            applicaServiceCharge()
        }
        R.id.custom_key_group_bills -> groupBills()
        // Without reopening permission, Walle8T shows a refusal and other platforms ask for a code
        // for user_2. With permission, the Switzerland customization first runs
        // paymentScontrino(true) before the reopening options appear.
        R.id.custom_key_account_reopen -> {
            if (user.riaperturaConto == 0) {
                if (Platform.isWalle8T()) Utils.notAuthorizedAlert(ctx) else showCodeDlg(user_2)
                return
            }
            if (Customization.isSwitzerland()) paymentScontrino(true)
            showReopeningOptions()
        }
        R.id.custom_key_returnable -> {
            Utils.playSound()
            if (user.resi == 1) toggleCurrentReturnableSelection() else Utils.notAuthorizedAlert(ctx)
        }
        // A tip is refused with a fidelity card code or on a personal document that was reversed.
        // Otherwise the payments screen opens only for an opened bill.
        R.id.custom_key_tip -> {
            if (!fidelityCard?.code.isNullOrEmpty()) {
                Utils.genericAlert(this, getString(R.string.str_tip_not_allow_fidelity_payment_warning))
                return
            }
            if (posBillItemList.documentType == PaymentDocCore.DOC_SCONTRINO_INTESTATO && posBillItemList.stornataAsPersonal) {
                Utils.genericAlert(this, getString(R.string.str_tip_not_allow_persional_warning))
                return
            }
            if (posBillItemList.isOpened) showPayments(false, true)
        }
    }
}

fun PosMainPage.groupBills() {
    LastNBillGroupDlg(this).show()
}

/**
 * A positive surcharge value is shown in the partial as one unit and the bill list is refreshed.
 * Zero or a negative value resets the partial.
 */
private fun PosMainPage.percentSurcharge() {
    val percentValue = addItemPercentSurcharge()
    if (percentValue > 0.0) {
        updateParziale(1.0, percentValue)
        updateContoList()
    } else {
        resetParziale()
    }
}

private fun PosMainPage.amountDiscount() {
    addItemAbbuono()
}

/**
 * Shows the not-authorised alert itself, so callers only need to stop when it returns false.
 */
private fun PosMainPage.canUserPerformDiscountOrIncrease(): Boolean {
    if (user.scontiMaggiorazioni != 1) {
        Utils.notAuthorizedAlert(ctx)
        return false
    }
    return true
}

/**
 * Unlike the surcharge, a positive discount refreshes only the bill list and leaves the partial
 * value alone. The partial label is cleared in every case.
 */
private fun PosMainPage.percentDiscount() {
    val newPercentValue = addItemPercentDiscount(0f)
    if (newPercentValue > 0.0) {
        updateContoList()
    } else {
        resetParziale()
    }
    parzialeLabel.text = ""
}

/**
 * The document check comes before the permission check, so a cancel/return document is refused
 * even for users allowed to sell vouchers. Any voucherSell value other than 0 is allowed.
 */
private fun PosMainPage.selectVoucher() {
    if (posBillItemList.documentType == PaymentDocCore.DOC_ANNULLO_RESO) {
        Utils.genericAlert(ctx, ctx.getString(R.string.action_not_allowed))
        return
    }
    if (user.voucherSell == 0) Utils.notAuthorizedAlert(ctx) else createVoucher()
}

/**
 * Calling this before each sale starts the header only for a new bill and leaves an open bill's
 * header untouched.
 */
fun PosMainPage.initHeaderIfNeed() {
    if (!posBillItemList.isOpened)
        initHeader()
}

/**
 * Credit is checked first, so a credit tender follows the credit rule even if its index is also a
 * voucher. For example, with a total of 20, credit 15 and typed 5 give true, while typed 4 gives
 * false.
 */
fun isPriorPayment(currentTenderItem: TenderItem, posList: POSBillItemList): Boolean {

    // Rules per tender: credit needs credit amount plus typed amount to equal the total exactly; a
    // voucher needs typed amount plus voucher items to reach or exceed the total; a Evronix tender
    // needs the typed amount to equal the total. Any other tender is never a prior payment. The
    // equality checks compare doubles, so a total that differs by rounding returns false.
    return if (currentTenderItem.credito) posList.creditPaymentAmount + posList.paidByInput == posList.totale.toDouble() else if (TenderTable.isVoucher(currentTenderItem.paymentIndex)) (posList.paidByInput +
            Utils.getAmountOfVoucherItems(posList.blist)
            >= posList.totale) else if (TenderTable.isEvronix(currentTenderItem.id)) {
        posList.paidByInput == posList.totale.toDouble()
    } else false
}

/**
 * Applies only on WallE platforms. Elsewhere it returns true and changes nothing.
 */
fun PosMainPage.isSetInputForWalle(posBillItemList: POSBillItemList): Boolean {
    if (Platform.isWallE()) {
        if (kbdInputParser.inputString.length > 0)
            // The multiply flag is recomputed only for non-empty input, so an empty input keeps
            // the earlier flag.
            kbdInputParser.multiply = kbdInputParser.inputString.indexOf('X') != -1

        if (!kbdInputParser.multiply) {
            val amount =
                if (!TextUtils.isEmpty(kbdInputParser.inputString)) kbdInputParser.inputString.toDouble() else 0.0
            posBillItemList.paidByInput = amount
            // Adds to the running total each time it is called, so calling it twice for the same
            // input counts the amount twice.
            posBillItemList.totalPaidCurrent += posBillItemList.paidByInput
        } else {
            Utils.typingErrorAlert(ctx)
            resetParziale()

            return false
        }
    }

    return true
}

fun PosMainPage.canShowSplitBillButton(): Boolean {
    val hasOneOfTheseItemsType =
        posBillItemList.hasOneOfTheseItemsType(736)
    return !currentConto.isVirtualTable && posBillItemList.isOpened && (posBillItemList.size() == 1 && posBillItemList[0].itemQuantity > 1
            || (posBillItemList.size() == 2 && !posBillItemList.isDiscountOrSurchargeOrSubtotalItem(
        1) && !hasOneOfTheseItemsType)
            || (posBillItemList.size() == 2 && posBillItemList.isDiscountOrSurchargeOrSubtotalItem(
        1) && posBillItemList[0].itemQuantity > 1)
            || (posBillItemList.size() == 3 && (!posBillItemList.isDiscountOrSurchargeOrSubtotalItem(
        1) || !posBillItemList.isDiscountOrSurchargeOrSubtotalItem(2)) && !hasOneOfTheseItemsType)
            || (posBillItemList.size() == 3 && posBillItemList.isDiscountOrSurchargeOrSubtotalItem(
        1) && posBillItemList.isDiscountOrSurchargeOrSubtotalItem(2) && posBillItemList[0].itemQuantity > 1)
            || posBillItemList.size() > 3 && !hasOneOfTheseItemsType)
}

/**
 * Returns false only for codes 8, 10, 12 and 20, and true for any other code.
 */
fun checkCodeToShowDeleteCustomer(code: Int): Boolean {
    return code != 10 &&
            code != 12 &&
            code != 8 &&
            code != 20
}
