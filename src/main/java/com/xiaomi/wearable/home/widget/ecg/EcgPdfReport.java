/*
 * Renders an ECG sample list into a landscape A4 PDF with iText. generatePdf clears the filter
 * state, stores the user info and callback in static fields, and warns the callback about a
 * missing path or user info. It then draws the header text, a pink 1 mm grid, a red 5 mm grid and
 * up to five lead traces. Each sample reaches the page through leadY and toPhysical, which apply
 * pushWindow's five-sample moving average and then clampFilter. That filter state is static and is
 * cleared only at the start of generatePdf, so it carries from one lead into the next.
 */
package com.xiaomi.wearable.home.widget.ecg;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;

import com.itextpdf.kernel.colors.DeviceRgb;
import com.itextpdf.kernel.font.PdfFont;
import com.itextpdf.kernel.font.PdfFontFactory;
import com.itextpdf.kernel.geom.PageSize;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.PdfPage;
import com.itextpdf.kernel.pdf.PdfWriter;
import com.itextpdf.kernel.pdf.canvas.PdfCanvas;
import com.xiaomi.wearable.home.widget.ecg.data.EcgPdfReportData;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.itextpdf.layout.Document;

public class EcgPdfReport {
    /**
     * Each lead draws at most this many consecutive samples, so five leads use indices 0 to 12699
     * and later samples are ignored.
     */
    static int samplesPerLead = 2540;
    static float leadCount;
    // 横向A4纸上宽250mm的绘图区
    final static float pageWidth = PageSize.A4.getHeight() / 297 * 250;
    /**
     * pageWidth is 842/297*250 ≈ 708.75 pt, which is 250 mm on A4's long side, so gridUnit is
     * about 14.18 pt, one 5 mm square; layout positions below are counted in these units.
     */
    final static float gridUnit = pageWidth / 50;
    static float marginTop = 4 * gridUnit;
    /**
     * Set in generatePdf to 30 units, the height of five 6-unit lead rows.
     */
    static float leadOffset ;
    static float marginLeft = gridUnit;
    static EcgPdfReportData userInfo;//用户信息

    /**
     * Last clampFilter output before clamping; 0 means there is no previous value.
     */
    static Float lastFiltered = 0f;

    static List<Float> window = new ArrayList<>();

    private static PdfCallback listener = null;

    // 将采样值换算为画纸上的纵向偏移
    private static float toPhysical(float value) {
        // A zero sample becomes 103.5. While pushWindow returns its -999999 marker, the raw value
        // is filtered instead of the average. Clamping to 65..140 limits the offset to about -39.8
        // pt ((1040-1650)/767*1000*0.05) up to 38.5 pt; 103.5 gives about 0.39 pt.
        if (value == 0) {
            value = 103.5f;
        }
        Float elem = pushWindow(value);
        Float y = -999999f == elem ?  clampFilter(value) : clampFilter(elem);
        return ((16 * y - 1650) / 767 * 1000) * 0.1f * 0.5f;
    }

    // 计算导联波形在画纸上的纵坐标
    private static float leadY(int value, int leadNum) {
        float y;
        // Both branches equal leadOffset + marginTop - 2 units - leadNum*6 units plus the trace
        // offset. Lead 0 centres at 32 units (≈453.6 pt from the page bottom), and each later lead
        // sits 6 units lower, down to 8 units for lead 4.
        if (leadNum == 0) {
            y = leadOffset + gridUnit + marginTop - gridUnit * 3 + toPhysical(value);
        } else {
            y = leadOffset +gridUnit + marginTop  - leadNum * (6 * gridUnit) - gridUnit * 3 + toPhysical(value);
        }
        return y;
    }

    private static Float pushWindow(Float value) {
        // Returns the marker for each of the first five values. After that it drops the oldest
        // value and returns the mean of five, e.g. four 100s plus 150 give 110.
        if (window.size() < 5) {
            window.add(value);
            return -999999f;
        } else {
            window.remove(0);
            window.add(value);
            return average(window);
        }
    }

    private static Float average(List<Float> list) {
        Float sum = 0F;
        for (int i = 0; i < list.size(); i++)
            sum += list.get(i);
        return sum / list.size();
    }

    private static void reset() {
        // Clears the previous report's samples so they don't shape this report's first values.
        lastFiltered = 0f;
        window.clear();
    }

    private static void drawInfoText(PdfCanvas canvas, float top) {
        // Coordinates are in points from the bottom-left corner. With top = leadOffset + 60, the
        // title is at about 562 pt on the 595 pt page, and the date and settings lines are at 4
        // units + 4 ≈ 60.7 pt, just below the grid's lower edge at 5 units.
        canvas.setColor(DeviceRgb.BLACK, true);
        try {
            PdfFontFactory.registerSystemDirectories();
            // STSong-Light with UniGB-UCS2-H is an iText CJK font that covers the Chinese labels.
            // An IOException here skips the rest of the header and is only printed.
            PdfFont font = PdfFontFactory.createFont("STSong-Light", "UniGB-UCS2-H", true);
            canvas.setFontAndSize(font, 16);
            // The name falls back to empty. The labelled lines are drawn only with non-null
            // userInfo, except the settings line, which then omits the ID.
            String name = "";
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getName())) {
                 name = userInfo.getName();
            }
            if (userInfo != null) {
                canvas.beginText().setFontAndSize(font, 18).moveText(pageWidth / 2 + 20, marginTop + top + 20).showText(userInfo.getTitle()).endText();
            }
            if (userInfo != null) {
                if (!userInfo.isChinese()){
                    canvas.beginText().setFontAndSize(font, 16).moveText(pageWidth - 120, marginTop + top + 30).showText(userInfo.getSubtitle()).endText();
                }else {
                    canvas.beginText().setFontAndSize(font, 16).moveText(pageWidth - 30, marginTop + top + 26).showText(userInfo.getSubtitle()).endText();
                }
            }
            if (userInfo != null) {
                if (!userInfo.isChinese()) {
                    canvas.beginText().setFontAndSize(font, 16).moveText(pageWidth / 2 - 200, marginTop + top - 20).showText("Name:"+name+"   Gender:"+userInfo.getGender()+"   Age:"+userInfo.getAge()+"   Height:"+userInfo.getHeight()+"cm  Weight:"+userInfo.getWeight()+"kg").endText();
                } else {
                    canvas.beginText().setFontAndSize(font, 16).moveText(pageWidth / 2 - 150, marginTop + top - 20).showText("姓名: "+name+"   性别: " + userInfo.getGender() + "   年龄: " + userInfo.getAge()+ "   身高: "+userInfo.getHeight()+"cm  体重: "+userInfo.getWeight()+"kg").endText();
                }
            }
            canvas.stroke();

            if (userInfo != null) {
                if (!userInfo.isChinese()){
                    canvas.beginText().setFontAndSize(font, 10).moveText(pageWidth - 16, gridUnit * 4 + 4).showText("Date: " + userInfo.getDate()).endText();
                }else {
                    canvas.beginText().setFontAndSize(font, 10).moveText(pageWidth - 16, gridUnit * 4 + 4).showText("日期: " + userInfo.getDate()).endText();
                }
            }
            if (userInfo != null) {
                canvas.beginText().setFontAndSize(font, 10).moveText(pageWidth / 2 - 80, gridUnit * 4 + 4).showText("25mm/s    10mm/mV    0.5~40Hz    250Hz   Lead V5     ID:  "+userInfo.getId()).endText();
            } else {
                canvas.beginText().setFontAndSize(font, 10).moveText(pageWidth / 2 - 80, gridUnit * 4 + 4).showText("25mm/s    10mm/mV    0.5~40Hz    250Hz   Lead V5    ").endText();
            }
        } catch (IOException ignore) {
            ignore.printStackTrace();
        }

    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void generatePdf(String dest, List<Integer> samples, EcgPdfReportData userInfo,PdfCallback callback) {
        reset();
        EcgPdfReport.userInfo=userInfo;
        listener=callback;
        // Empty dest or missing userInfo notifies the supplied callback; generation
        // still proceeds, and an empty dest then fails in PdfWriter.
        if (TextUtils.isEmpty(dest)){
            // An empty dest is checked first, so a missing userInfo is not also reported in that
            // case.
            if(listener != null) {
                if (EcgPdfReport.userInfo!=null){
                    EcgPdfReport.userInfo.setMessage("需要填写好创建pdf最后的路径");
                }
                listener.onInfoMissing(EcgPdfReport.userInfo);
            }
        }else
        if (null==userInfo){
            // userInfo is null here, so no message is set and the callback receives null.
            if(listener != null) {
                if (EcgPdfReport.userInfo!=null){
                    EcgPdfReport.userInfo.setMessage("需要填写好用户信息");
                }
                listener.onInfoMissing(EcgPdfReport.userInfo);
            }
        }

        try {
            // PdfWriter throws FileNotFoundException when dest cannot be opened, an empty dest
            // included.
            PdfDocument pdf = new PdfDocument(new PdfWriter(dest));
            // 默认A4纸; PageSize.A4.rotate()横向A4
            Document document = new Document(pdf, PageSize.A4.rotate());
            document.setBackgroundColor(new DeviceRgb(255, 255, 255));

            int samplesLen = samples.size();
            leadCount = 5;
            leadOffset = 5 * gridUnit * 6;
            PdfPage handbillpage = pdf.addNewPage(new PageSize(PageSize.A4.getHeight(), PageSize.A4.getWidth()));
            PdfCanvas canvas = new PdfCanvas(handbillpage);
            DeviceRgb eclipse = new DeviceRgb(255, 182, 193);// 粉色
            DeviceRgb red = new DeviceRgb(255, 0, 0);// 红色

            final float gridTop = marginTop;
            float gridLeft = marginLeft;
            float gridHeight = leadOffset;
            float gridWidth = pageWidth;

            // 绘制标题
            drawInfoText(canvas, leadOffset + 60);
            canvas.stroke();


            // 细网格垂直线
            canvas.setStrokeColor(eclipse).setLineWidth(.3f);
            // The 250 fine vertical lines fall at 6.2 units + x/5 unit, 1 mm apart, with the last
            // at 56 units; each spans 5 to 35 units in height.
            for (int x = 0; x < 250; x++) {
                float startX = x * gridUnit + gridLeft;
                float endX = x * gridUnit + gridLeft;
                float startY = gridTop + gridUnit;
                float endY = gridHeight + gridUnit + gridTop;
                canvas.moveTo(startX / 5 + gridUnit + gridUnit * 5, startY).lineTo(endX / 5 + gridUnit + gridUnit * 5, endY);
            }

            // 细网格水平线
            for (int y = 0; y <= leadCount * 6 * 5 - 1; y++) {
                // The 150 fine horizontal lines fall at 5.2 units + y/5 unit, ending at 35 units,
                // and run from 6 to 56 units across.
                float startX = 0;
                float endX = gridWidth;
                startX = startX + gridLeft;
                endX = endX + gridLeft;
                startX += gridUnit * 5;
                endX += gridUnit * 5;
                float startY = y * gridUnit + gridLeft;
                canvas.moveTo(startX, gridUnit + startY / 5 + gridTop).lineTo(endX, startY / 5 + gridUnit + gridTop);
            }
            canvas.stroke();

            // 粗网格垂直线
            canvas.setStrokeColor(red).setLineWidth(0.1f);
            // The 51 coarse vertical lines are one unit apart from 6 to 56 units; startY is 5
            // units because gridLeft equals one unit.
            for (int x = 0; x < 51; x++) {
                float startX = x * gridUnit + gridLeft;
                float endX = x * gridUnit + gridLeft;
                float startY = gridTop + gridLeft;
                float endY = gridHeight + gridUnit + gridTop;
                canvas.moveTo(gridUnit * 5 + startX, startY).lineTo(endX + gridUnit * 5, endY);
            }

            // 粗网格水平线
            for (int y = 0; y <= leadCount * 6; y++) {
                // The 31 coarse horizontal lines run from 5 to 35 units, giving each lead row 6
                // squares.
                float startX = 0;
                float endX = gridWidth;
                startX = startX + gridLeft;
                endX = endX + gridLeft;
                startX += gridUnit * 5;
                endX += gridUnit * 5;
                float startY = y * gridUnit + gridLeft;
                canvas.moveTo(startX, marginTop + startY).lineTo(endX, startY + marginTop);
            }
            canvas.stroke();

            // 绘制波形
            canvas.setStrokeColor(new DeviceRgb(0, 0, 0));
            // Each sample advances 50 units/2540, starting at 6 units, so a lead spans the grid
            // width. The inner int leadOffset shadows the static field, but leadY still reads the
            // static one.
            canvas.setLineWidth(0.4f);
            for (int lead = 0; lead < leadCount; lead++) {
                int leadOffset = lead * samplesPerLead;
                for (int x = 0; x < samplesPerLead; x++) {
                    int index = leadOffset + x;
                    // When samples run out, this lead stops, and every later lead draws nothing.
                    if (index >= samplesLen) {
                        break;
                    }
                    int val = samples.get(index);
                    if (x == 0) {
                        canvas.moveTo(gridUnit * 5 + gridLeft, leadY(val, lead));
                    }
                    canvas.lineTo(x * gridWidth / samplesPerLead + gridLeft + gridUnit * 5, leadY(val, lead));
                }
            }
            canvas.stroke();

            document.close();
            pdf.close();
            //监听
            if(listener != null) {
                if (TextUtils.isEmpty(dest)){
                    return;
                }
                if (EcgPdfReport.userInfo!=null){
                    EcgPdfReport.userInfo.setMessage("生成pdf成功了");
                }
                listener.onPdfCreated(dest);
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // The non-empty check avoids reporting an empty dest a second time.
            if (listener != null && !TextUtils.isEmpty(dest)) {
                if (EcgPdfReport.userInfo!=null){
                    EcgPdfReport.userInfo.setMessage("需要填写好创建pdf最后的路径");
                }
                listener.onInfoMissing(EcgPdfReport.userInfo);
            }
        }
    }


    /**
     * Blends 0.1*prev + 0.9*value when both lie strictly within ±150, and 0.2*prev + 0.9*value
     * otherwise. The first input, or the input after an output of 0, passes through unchanged. The
     * stored value is the unclamped one, and the result is clamped to 65..140. For example, prev
     * 100 and value 110 give 109, while prev 200 and value 200 store 220 and return 140.
     */
    private static Float clampFilter(float value) {
        Float filtered;
        if (lastFiltered == 0) {
            lastFiltered = value;
            filtered = value;
        } else {
            if (value < 150 && value > -150 && lastFiltered < 150 && lastFiltered > -150) {
                filtered = 0.1f * lastFiltered + 0.9f * value;
            } else {
                filtered = 0.2f * lastFiltered + 0.9f * value;
            }
            lastFiltered = filtered;
        }
        if (filtered >= 140) {
            filtered = 140f;
        } else if (filtered <= 65) {
            filtered = 65f;
        }
        return filtered;
    }

    /**
     * onInfoMissing receives null when no report data was supplied.
     */
    public interface PdfCallback {
        void onPdfCreated(String pdfPath);
        void onInfoMissing(EcgPdfReportData userInfo);
    }
}
