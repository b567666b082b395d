/*
 * Shows one past order and turns it into customer and kitchen receipts, either as PDF documents or
 * as ESC/POS text sent to a Bluetooth printer. onCreate reads the order amounts from the launching
 * intent and the shop details from shared preferences, and shows them. It also starts a network
 * request whose response fills orderDetails and the list view. The four buttons read that shared
 * state. The Bluetooth buttons first build the head, item and foot text fields and then print them
 * joined together, while the PDF buttons build row lists from the same items and totals. Item
 * lines appear on a receipt only after the request has succeeded.
 */
package com.app.frpos.orders;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.frpos.R;
import com.app.frpos.adapter.OrderDetailsAdapter;
import com.app.frpos.async.AsyncBluetoothEscPosPrint;
import com.app.frpos.async.AsyncEscPosPrinter;
import com.app.frpos.model.OrderDetails;
import com.app.frpos.networking.ApiClient;
import com.app.frpos.networking.ApiInterface;
import com.app.frpos.pdf_report.BarCodeEncoder;
import com.app.frpos.pdf_report.PDFTemplate;
import com.app.frpos.utils.BaseActivity;
import com.dantsu.escposprinter.connection.DeviceConnection;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

import es.dmoral.toasty.Toasty;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Order data is kept in fields so the click listeners, the receipt builders and the network
 * callback all read and write the same values.
 */
public class OrderDetailsActivity extends BaseActivity {

    RecyclerView recyclerView;
    ImageView imgNoProduct;
    TextView txtDiscount, txtNoProducts, txtTax, txtSubTotalPrice, txtTotalCost, txtBayar, txtKembali;
    Button btnPdfReceipt, btnKitchenReceipt, btnBluetothReceipt, btnBluetothKitchen;
    SharedPreferences sp;
    DecimalFormat f;
    /**
     * Starts as an empty list so the receipt builders can loop over it before the response
     * arrives; onResponse replaces this reference rather than adding to the list.
     */
    List<OrderDetails> orderDetails = new ArrayList<>();
    String orderPrice, tax, discount, orderDate, orderTime, invoiceId, tableNo, bayar, kembali, customerName, shortText, longText, shopName, shopEmail, shopAddress, shopContact, userName, currency;
    ProgressDialog loading;
    Bitmap bm = null;
    /**
     * Numeric copies of the intent strings, parsed in onCreate and reused by the screen, the
     * Bluetooth text and the PDF rows; calculatedTotalPrice is the only amount worked out here
     * rather than received.
     */
    double calculatedTotalPrice, getOrderPrice, getTax, getDiscount, getBayar, getKembali;


    // Print with Bluetooth
    public static final int PERMISSION_BLUETOOTH = 1;
    /**
     * printText or printTextKitchen fills these parts and getAsyncEscPosPrinter joins them, so
     * whichever builder ran last decides what is printed, including a print resumed after a
     * permission prompt.
     */
    String txt_print_head;
    String txt_print_loop;
    String txt_print_foot;
    String txt_print_all;


    /**
     * Column titles for the two-cell rows returned by getPDFReceipt; headerKitchen below does the
     * same for getKitchenReceipt.
     */
    private final String[] header = new String[]{"Description", "Price"};
    private PDFTemplate templatePDF;
    private final String[] headerKitchen = new String[]{"Item", "Qty"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);

        recyclerView = findViewById(R.id.recycler);
        imgNoProduct = findViewById(R.id.image_no_product);
        txtSubTotalPrice = findViewById(R.id.txt_total_price);
        txtTax = findViewById(R.id.txt_tax);
        txtDiscount = findViewById(R.id.txt_discount);
        txtTotalCost = findViewById(R.id.txt_total_cost);
        txtBayar = findViewById(R.id.txt_bayar);
        txtKembali = findViewById(R.id.txt_kembali);
        btnPdfReceipt = findViewById(R.id.btn_pdf_receipt);
        btnKitchenReceipt = findViewById(R.id.btn_kitchen_receipt);
        btnBluetothReceipt = findViewById(R.id.btn_bluetooth_receipt);
        btnBluetothKitchen = findViewById(R.id.btn_bluetooth_kitchen);
        txtNoProducts = findViewById(R.id.txt_no_products);

        // Whole numbers with grouping and no decimals, so 12500.75 is shown as 12,501 in a locale
        // that groups with commas; every amount shown or printed goes through this format, so
        // fractions never appear.
        f = new DecimalFormat("#,##0");
        sp = getSharedPreferences("com.app.frpos", MODE_PRIVATE);
        shopName = sp.getString("shop_name", "N/A");
        shopEmail = sp.getString("shop_email", "N/A");
        shopContact = sp.getString("shop_contact", "N/A");
        shopAddress = sp.getString("shop_address", "N/A");
        userName = sp.getString("staff_name", "N/A");
        currency = sp.getString("currency_symbol", "N/A");
        // Each extra is read without a null check; the amount extras must be present and numeric,
        // or the parseDouble calls below throw and onCreate fails.
        orderPrice = getIntent().getExtras().getString("order_price");
        tax = getIntent().getExtras().getString("tax");
        orderDate = getIntent().getExtras().getString("order_date");
        orderTime = getIntent().getExtras().getString("order_time");
        discount = getIntent().getExtras().getString("discount");
        invoiceId = getIntent().getExtras().getString("invoice_id");
        customerName = getIntent().getExtras().getString("customer_name");
        tableNo = getIntent().getExtras().getString("table_no");
        bayar = getIntent().getExtras().getString("bayar");
        kembali = getIntent().getExtras().getString("kembali");

        // The request is asynchronous, so orderDetails stays empty until onResponse runs after
        // onCreate has returned. Until a successful response arrives, receipts have no item lines.
        getProductsData(invoiceId);

        double subTotal = Double.parseDouble(orderPrice);
        double taxAmount = Double.parseDouble(tax);
        double discountAmount = Double.parseDouble(discount);

        // The total is worked out from its parts rather than taken from the intent: a subtotal of
        // 100000, tax of 10000 and discount of 5000 give 105000, shown as 105,000.
        calculatedTotalPrice = subTotal + taxAmount - discountAmount;

        txtTotalCost.setText(getString(R.string.total_price) + " : " + currency + f.format(calculatedTotalPrice));
        // Both empty-state views are hidden up front; an empty response is reported with a toast
        // instead of through these views.
        imgNoProduct.setVisibility(View.GONE);
        txtNoProducts.setVisibility(View.GONE);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle(R.string.order_details);

        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);

        // Repeats the parsing done above for the total; bayar and kembali are parsed here too, so
        // they must also be numeric.
        getOrderPrice = Double.parseDouble(orderPrice);
        getTax = Double.parseDouble(tax);
        getDiscount = Double.parseDouble(discount);
        getBayar = Double.parseDouble(bayar);
        getKembali = Double.parseDouble(kembali);

        txtSubTotalPrice.setText(getString(R.string.sub_total) + " : " + currency + f.format(getOrderPrice));
        txtTax.setText(getString(R.string.total_tax) + " : " + currency + f.format(getTax));
        txtDiscount.setText(getString(R.string.discount) + " : " + currency + f.format(getDiscount));
        txtBayar.setText(getString(R.string.bayar) + " : " + currency + f.format(getBayar));
        txtKembali.setText(getString(R.string.kembali) + " : " + currency + f.format(getKembali));

        // Resets a static total on the adapter class before any adapter for this screen exists,
        // since the adapter is only created later in onResponse.
        OrderDetailsAdapter.subTotalPrice = 0;
        // shortText and longText are used only by the PDF receipts; the Bluetooth text builds its
        // own customer line and closing message.
        shortText = getString(R.string.customer) + " : Mr/Mrs. " + customerName;
        longText = getString(R.string.visit_again);

        templatePDF = new PDFTemplate(getApplicationContext());

        // Generate Bar Code
        BarCodeEncoder barCodeEncoder = new BarCodeEncoder();
        try {
            // The invoice id is drawn as a CODE_128 barcode for the PDFs; on a WriterException the
            // error is only logged, bm stays null, and that null is still passed to addImage.
            bm = barCodeEncoder.encodeAsBitmap(invoiceId, BarcodeFormat.CODE_128, 600, 300);
        } catch (WriterException e) {
            Log.d("Data", e.toString());
        }

        // ==================== Bluetooth Print ================//
        btnBluetothReceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // printText must run first, because printBluetooth, whether it prints at once or
                // after the permission prompt, prints whatever the text fields hold.
                printText();
                printBluetooth();
            }
        });


        btnBluetothKitchen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as the customer button, but with the kitchen text, which lists only
                // names and quantities.
                printTextKitchen();
                printBluetooth();
            }
        });
        // ==================== END Bluetooth Print ================//


        // ==================== PDF Print ================//
        btnPdfReceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click rebuilds the whole document on the shared templatePDF in this order:
                // open, metadata, title, body, image, closing line, close. Only then is the viewer
                // opened.
                templatePDF.openDocument();
                templatePDF.addMetaData("order_receipt", "order_receipt", "FR-POS");
                templatePDF.addTitle(shopName,
                        shopAddress + "\n Email: " + shopEmail + "\nContact: " + shopContact + "\nInvoice ID:" + invoiceId,
                        orderDate + " " + orderTime + "\nServed By: " + userName + "\nTable Number:" + tableNo);
                templatePDF.addParagraph(shortText);
                templatePDF.createTable(header, getPDFReceipt());
                templatePDF.addImage(bm);
                templatePDF.addRightParagraph(longText);
                templatePDF.closeDocument();
                templatePDF.viewPDF();
            }
        });

        btnKitchenReceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                templatePDF.openDocument();
                templatePDF.addMetaData("Order Receipt", "Order Receipt", "FR-POS");
                // The kitchen title puts the time before the date, and this document has no totals
                // rows and no closing paragraph.
                templatePDF.addTitle(shopName + "\nKitchen Receipt", shopAddress + "\n Email: " + shopEmail + "\nContact: " + shopContact + "\nInvoice ID:" + invoiceId,
                        orderTime + " " + orderDate + "\nServed By: " + userName + "\nTable Number:" + tableNo);
                templatePDF.addParagraph(shortText);
                templatePDF.createTable(headerKitchen, getKitchenReceipt());
                templatePDF.addImage(bm);
                templatePDF.closeDocument();
                templatePDF.viewPDF();
            }
        });
        // ==================== END PDF Print ================//

    }

    // ======================= Bluetooth Print =============================

    public void printBluetooth() {
        // Without the permission nothing prints now; the result of the request arrives in
        // onRequestPermissionsResult, which calls this method again.
        if (ContextCompat.checkSelfPermission(OrderDetailsActivity.this, android.Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(OrderDetailsActivity.this, new String[]{android.Manifest.permission.BLUETOOTH}, PERMISSION_BLUETOOTH);
        } else {
            // A null connection is passed on; the print task gets a printer object that already
            // holds the joined receipt text.
            new AsyncBluetoothEscPosPrint(this).execute(getAsyncEscPosPrinter(null));
        }
    }

    public void printText() {
        // All three parts are cleared first; txt_print_loop is appended to with +=, so without
        // this reset a second press would print the earlier items again.
        txt_print_head = "";
        txt_print_loop = "";
        txt_print_foot = "";

        // The [L], [C] and [R] prefixes and the u tag are markup of the ESC/POS printer library:
        // they align each line left, centre or right and underline the shop name.
        txt_print_head = "[L]\n" +
                "[C]<u type='double'>" + shopName + "</u>\n" +
                "[C]" + shopAddress + "\n" +
                "[C]" + getString(R.string.contact) + " : " + shopContact + "\n" +
                "[L]\n" +
                "[C]No. : " + invoiceId + "\n" +
                "[C]" + getString(R.string.date) + " : " + orderDate +" "+ orderTime + "\n" +
                "[C]" + getString(R.string.by) + " : " + userName + "\n" +
                "[C]" +  getString(R.string.table_number) + " : " + tableNo +"\n"+
                "[C]" + getString(R.string.customer) + " : " + customerName + "\n" +
                "[C]--------------------------------\n" +
                "[L]" + getString(R.string.description)+ "[R]" + getString(R.string.description_price) + "\n" +
                "[C]--------------------------------\n";

        // An empty list gives a receipt with only the header and footer.
        for (int i = 0; i < orderDetails.size(); i++) {
            String productName = orderDetails.get(i).getProductName();
            String productPrice = orderDetails.get(i).getProductPrice();
            String productQty = orderDetails.get(i).getProductQuantity();

            // The line total is quantity times unit price: quantity 3 at 12500 gives 37500,
            // printed as (3x12,500) with the currency and 37,500 on the right. Quantity goes
            // through Integer.parseInt, so a fractional quantity string throws
            // NumberFormatException and stops the print.
            double numOfItems = Integer.parseInt(productQty) * Double.parseDouble(productPrice);
            txt_print_loop += "[L]" + productName + "\n" +
                    "[L]  (" + productQty + "x" + f.format(Double.parseDouble(productPrice)) + ")[R]"
                    + currency + f.format(numOfItems) + "\n";
        }

        // The footer prints the amounts taken from the intent and the total computed in onCreate,
        // not a sum of the item lines above.
        txt_print_foot = "[C]--------------------------------\n" +
                "[R]" + getString(R.string.sub_total) + " :[R]" + currency + f.format(getOrderPrice) + "\n" +
                "[R]" + getString(R.string.tax) + " :[R]" + currency + f.format(getTax) + "\n" +
                "[R]" + getString(R.string.discount) + " :[R]" + currency + f.format(getDiscount) +"\n" +
                "[C]--------------------------------\n" +
                "[R]" + getString(R.string.total_price) + " :[R]" + currency + f.format(calculatedTotalPrice) + "\n" +
                "[R]" + getString(R.string.bayar) + " :[R]" + currency + f.format(getBayar) + "\n" +
                "[R]" + getString(R.string.kembali) + " :[R]" + currency + f.format(getKembali) + "\n" +
                "[L]\n" +
                "[C]" + getString(R.string.visit_again) + "\n" +
                "[C]pos-vendor.example";
    }

    public void printTextKitchen() {
        txt_print_head = "";
        txt_print_loop = "";
        txt_print_foot = "";

        txt_print_head = "[L]\n" +
                "[C]<u type='double'>" + shopName + "</u>\n" +
                "[C]" + shopAddress + "\n" +
                "[C]" +  getString(R.string.contact) + " : " + shopContact + "\n" +
                "[L]\n" +
                "[C]No. : " + invoiceId + "\n" +
                "[C]" + getString(R.string.date) + " : " + orderDate +" "+ orderTime + "\n" +
                "[C]" +  getString(R.string.by) + " : " + userName + "\n" +
                "[C]"+ getString(R.string.table_number) + " : " + tableNo +"\n"+
                "[C]" + getString(R.string.customer) + " : " + customerName + "\n" +
                "[C]--------------------------------\n" +
                "[L]" + getString(R.string.description)+ "[R]" + getString(R.string.quantity) +"\n" +
                "[C]--------------------------------\n";

        for (int i = 0; i < orderDetails.size(); i++) {
            String productName = orderDetails.get(i).getProductName();
            String productQty = orderDetails.get(i).getProductQuantity();

            // Kitchen lines carry no prices, so only the name and the raw quantity string are
            // printed, on one line.
            txt_print_loop += "[L]" + productName + "[R]" + productQty + "\n";
        }

        txt_print_foot = "[C]--------------------------------\n" +
                "[C]pos-vendor.example";
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked, which matches the single permission requested; a
        // denial prints nothing and shows no message.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case PERMISSION_BLUETOOTH:
                    this.printBluetooth();
                    break;
            }
        }
    }

    public AsyncEscPosPrinter getAsyncEscPosPrinter(DeviceConnection printerConnection) {
        // A new printer object is made on each call, and it is given the head, items and foot
        // joined in that order.
        AsyncEscPosPrinter printer = new AsyncEscPosPrinter(printerConnection, 203, 48f, 32);
        return printer.setTextToPrint(txt_print_head + txt_print_loop + txt_print_foot);
    }
    // ======================= END Bluetooth Print =========================


    // ======================= PDF Print ===================================
    private ArrayList<String[]> getPDFReceipt() {
        ArrayList<String[]> rows = new ArrayList<>();


        for (int i = 0; i < orderDetails.size(); i++) {
            String productName = orderDetails.get(i).getProductName();
            String productPrice = orderDetails.get(i).getProductPrice();
            String productQty = orderDetails.get(i).getProductQuantity();
            String productWeight = orderDetails.get(i).getProductWeight();

            // Each item gives a two-cell row. The first cell stacks the name, the weight and
            // (quantity x currency price); the second holds the line total, so quantity 2 at 5000
            // shows 10,000.
            double numOfItems = Integer.parseInt(productQty) * Double.parseDouble(productPrice);
            rows.add(new String[]{productName + "\n" + productWeight + "\n(" + productQty + "x" +currency+ f.format(Double.parseDouble(productPrice)) + ")", currency + f.format(numOfItems)});
        }



        // Dotted rows separate the items from the summary; subtotal and tax are marked (+) and the
        // discount (-), followed by the total, bayar and kembali.
        rows.add(new String[]{"..........................................", ".................................."});
        rows.add(new String[]{getString(R.string.sub_total) + " : ", "(+)" +currency + f.format(getOrderPrice) });
        rows.add(new String[]{getString(R.string.tax) + " : ", "(+)" +currency + f.format(getTax)});
        rows.add(new String[]{getString(R.string.discount) + " : ", "(-)" +currency + f.format(getDiscount)});
        rows.add(new String[]{"..........................................", ".................................."});
        rows.add(new String[]{getString(R.string.total_price) + " : ", currency + f.format(calculatedTotalPrice)});
        rows.add(new String[]{getString(R.string.bayar) + " : ", currency + f.format(getBayar)});
        rows.add(new String[]{getString(R.string.kembali) + " : ", currency + f.format(getKembali)});

        return rows;
    }

    private ArrayList<String[]> getKitchenReceipt() {
        ArrayList<String[]> rows = new ArrayList<>();
        for (int i = 0; i < orderDetails.size(); i++) {
            String productName = orderDetails.get(i).getProductName();
            String productQty = orderDetails.get(i).getProductQuantity();
            String productWeight = orderDetails.get(i).getProductWeight();
            // Rows hold the item name and weight in the first cell and the quantity in the second,
            // with no totals appended.
            rows.add(new String[]{productName + "\n" + productWeight, productQty});
        }
        return rows;
    }
    // ======================= END PDF Print ================================


    public void getProductsData(String InvoiceId) {
        // The dialog cannot be cancelled, so the screen stays blocked until a callback dismisses
        // it; every branch below dismisses it.
        loading = new ProgressDialog(OrderDetailsActivity.this);
        loading.setCancelable(false);
        loading.setMessage(getString(R.string.please_wait));
        loading.show();

        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<List<OrderDetails>> call = apiInterface.OrderDetailsByInvoice(InvoiceId);
        // enqueue returns at once, and Retrofit delivers the callbacks later on the Android main
        // thread, so they can update views directly.
        call.enqueue(new Callback<List<OrderDetails>>() {
            @Override
            public void onResponse(Call<List<OrderDetails>> call, Response<List<OrderDetails>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // The response list replaces orderDetails, so receipts built after this point
                    // include the fetched items.
                    orderDetails = response.body();
                    loading.dismiss();
                    // An empty list still replaces the field, but no adapter is set, so the list
                    // view stays blank and only a warning toast appears.
                    if (orderDetails.isEmpty()) {
                        Toasty.warning(OrderDetailsActivity.this, R.string.no_product_found, Toast.LENGTH_SHORT).show();
                    } else {
                        OrderDetailsAdapter orderDetailsAdapter = new OrderDetailsAdapter(OrderDetailsActivity.this, orderDetails);
                        recyclerView.setAdapter(orderDetailsAdapter);
                    }

                } else {
                    // An unsuccessful response or an empty body keeps the current list, which is
                    // empty on first load, and shows no message.
                    loading.dismiss();
                }
            }

            @Override
            public void onFailure(Call<List<OrderDetails>> call, Throwable t) {
                loading.dismiss();
                // Network and conversion failures leave orderDetails unchanged and show a generic
                // toast; the exception is only logged.
                Toast.makeText(OrderDetailsActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                Log.d("Error : ", t.toString());

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up arrow enabled in onCreate closes this screen.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(menuItem);
        }

    }

}
