/*
 * Butter Knife binding that looks up the fragment's eight required views on construction and wires
 * the report button and the title image to the fragment's OnClick, which tells them apart by view
 * id. unbind reverses this: it clears the fragment's view fields, detaches both listeners and
 * drops the held view references.
 */
package com.xiaomi.wearable.data.sportbasic.ecg;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.wearable.data.sportbasic.ecg.view.EcgItemExplainView;
import com.xiaomi.wearable.data.sportbasic.ecg.view.EcgSummaryView;
import com.xiaomi.wearable2.R;

public class EcgSingleReporterFragment_ViewBinding implements Unbinder {
    private EcgSingleReporterFragment target;

    /**
     * Both clickable views are held so unbind can remove their listeners.
     */
    private View btnCheckReportPdfView;
    private View imgTitleView;

    @UiThread
    public EcgSingleReporterFragment_ViewBinding(final EcgSingleReporterFragment target, View source) {
        this.target = target;

        target.layoutEcgResult = Utils.findRequiredView(source, R.id.layout_ecg_result, "field 'layoutEcgResult'");
        target.titleDesc = Utils.findRequiredViewAsType(source, R.id.txt_desc, "field 'titleDesc'", TextView.class);
        target.ecgSummaryView = Utils.findRequiredViewAsType(source, R.id.ecg_summary_view, "field 'ecgSummaryView'", EcgSummaryView.class);
        target.avgHeartDetailView = Utils.findRequiredViewAsType(source, R.id.layout_avg_heart_detail, "field 'avgHeartDetailView'", EcgItemExplainView.class);
        target.mentalStressDetailView = Utils.findRequiredViewAsType(source, R.id.layout_mental_stress_detail, "field 'mentalStressDetailView'", EcgItemExplainView.class);
        target.physicalFatigueDetailView = Utils.findRequiredViewAsType(source, R.id.layout_physical_fatigue_detail, "field 'physicalFatigueDetailView'", EcgItemExplainView.class);
        target.excitabilityIndexDetailView = Utils.findRequiredViewAsType(source, R.id.layout_excitability_index_detail, "field 'excitabilityIndexDetailView'", EcgItemExplainView.class);
        target.hrVariabilityDetailView = Utils.findRequiredViewAsType(source, R.id.layout_hr_variability_detail, "field 'hrVariabilityDetailView'", EcgItemExplainView.class);

        // The "method 'OnClick'" text is used in the error raised when the view is missing from
        // the layout.
        btnCheckReportPdfView = Utils.findRequiredView(source, R.id.btn_check_ecg_report_pdf, "method 'OnClick'");
        // Debouncing listeners filter rapid repeat taps before they reach OnClick, so one quick
        // double tap does not launch the PDF screen twice.
        btnCheckReportPdfView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        imgTitleView = Utils.findRequiredView(source, R.id.img_title, "method 'OnClick'");
        imgTitleView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        EcgSingleReporterFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first makes a second unbind throw instead of repeating the teardown.
        this.target = null;

        target.layoutEcgResult = null;
        target.titleDesc = null;
        target.ecgSummaryView = null;
        target.avgHeartDetailView = null;
        target.mentalStressDetailView = null;
        target.physicalFatigueDetailView = null;
        target.excitabilityIndexDetailView = null;
        target.hrVariabilityDetailView = null;

        // Detaching the listeners stops a late click from calling OnClick on a fragment whose view
        // fields are already null.
        btnCheckReportPdfView.setOnClickListener(null);
        btnCheckReportPdfView = null;
        imgTitleView.setOnClickListener(null);
        imgTitleView = null;
    }
}
