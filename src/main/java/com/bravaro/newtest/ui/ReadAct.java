/*
 * Shows the PDF assets whose file names contain the text passed under PDF_INTENT, with previous
 * and next buttons stepping through them. onCreate must read that text before setContentView,
 * because BaseAct's setContentView immediately runs initHeader, initWidget and setWidgetState.
 * setWidgetState collects the matching names and loads the first one. position indexes nameList,
 * and readWithName redraws the buttons, the title and the document for that index.
 */
package com.bravaro.newtest.ui;

import android.graphics.Canvas;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bravaro.newtest.R;
import com.bravaro.newtest.utils.ADTools;
import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnDrawListener;
import com.joanzapata.pdfview.listener.OnLoadCompleteListener;
import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ReadAct extends BaseAct {
    public static final String PDF_INTENT = "PDF_INTENT";
    private String assetName;

    private LinearLayout pdfPreviousBtn, pdfNextBtn;

    private List<String> nameList = new ArrayList<>();
    private PDFView pdfView;
    private int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before setContentView, which triggers initHeader and getDataList, and both
        // of them use assetName.
        assetName = getIntent().getStringExtra(PDF_INTENT);
        setContentView(R.layout.activity_pdf);
        position = 0;
    }

    @Override
    protected void initHeader() {
        setTitle(assetName);
        setTitleBackDefault();
    }

    @Override
    protected void initWidget() {
        pdfView = findViewById(R.id.pdfView);
        pdfPreviousBtn = findViewById(R.id.pdf_previous_btn);
        pdfNextBtn = findViewById(R.id.pdf_next_btn);
    }

    @Override
    protected void setWidgetState() {
        getDataList(assetName);
    }

    private void getDataList(String assetName) {

        String[] list = null;

        try {
            // Only the top level of the assets folder is listed here.
            list = getApplicationContext().getAssets().list("");
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (list != null) {
            for (String name : list) {
                // This is a case-insensitive substring match: the text tips matches both Tips1.pdf
                // and my_tips.pdf.
                if (name.toLowerCase().contains(assetName.toLowerCase())) {
                    // Keeps the text before the first dot, so Tips1.pdf becomes Tips1 and
                    // readWithName later opens Tips1.pdf. Names keep the order in which the asset
                    // listing returns them.
                    String[] names = name.split("\\.");
                    nameList.add(names[0]);
                }
            }
        }

        // An IO failure, an empty asset root or no matching file closes the screen with a toast.
        if (nameList.isEmpty()) {
            Toast.makeText(getApplicationContext(), "Resource file not found", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            readWithName();
        }
    }

    private void readWithName() {
        // Both buttons are recomputed from position on every load. The title then shows the file
        // name in place of the search text that initHeader set.
        checkBtn();
        String name = nameList.get(position);
        setTitle(name);
        pdfView.fromAsset(name + ".pdf")
                .defaultPage(0)
                .showMinimap(false)
                .enableSwipe(true)
                .onDraw(new OnDrawListener() {
                    @Override
                    public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {
                        Log.d("Read", "OnDrawListener");
                    }
                })
                .onLoad(new OnLoadCompleteListener() {
                    @Override
                    public void loadComplete(int nbPages) {
                        Log.d("Read", "OnLoadCompleteListener");
                    }
                })
                .onPageChange(new OnPageChangeListener() {
                    @Override
                    public void onPageChanged(int page, int pageCount) {
                        Log.d("Read", "OnPageChangeListener");
                    }
                })
                .load();
    }

    private void checkBtn() {
        if (position == 0) {
            pdfPreviousBtn.setEnabled(false);
        } else {
            pdfPreviousBtn.setEnabled(true);
        }

        // With a single match, position 0 is also the last index, so both buttons end up disabled.
        if (position == nameList.size() - 1) {
            pdfNextBtn.setEnabled(false);
        } else {
            pdfNextBtn.setEnabled(true);
        }
    }

    public void clickPrevious(View view) {
        // These bounds checks mirror the button states, so a click at either end changes nothing
        // and shows no ad.
        if (position - 1 > -1) {
            position--;
            readWithName();
            ADTools.showInterstitial(this);
        }

    }

    public void clickNext(View view) {
        if (position + 1 < nameList.size()) {
            position++;
            readWithName();
            ADTools.showInterstitial(this);
        }
    }
}
