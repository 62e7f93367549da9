// Stand-in for the app.ui toolkit library: lays components into a container with MigLayout.
package app.ui.builder;

import app.ui.controls.Label;
import java.awt.Component;
import java.awt.Container;
import net.miginfocom.swing.MigLayout;

public class LayoutBuilder {

    private final Container container;

    public LayoutBuilder(Container container, String layoutConstraints, String columnConstraints,
            String rowConstraints) {
        this.container = container;
        container.setLayout(new MigLayout(layoutConstraints, columnConstraints, rowConstraints));
    }

    public LayoutBuilder addComponent(Component component, String constraints) {
        container.add(component, constraints);
        return this;
    }

    /** A label cell followed by a field cell that grows. */
    public LayoutBuilder addField(Component label, Component field) {
        return addSpan(label, field, 1);
    }

    public LayoutBuilder addField(String label, Component field) {
        return addField(new Label(label).fieldLabel(), field);
    }

    public LayoutBuilder addFieldSpan2(String label, Component field) {
        return addSpan(new Label(label).fieldLabel(), field, 2);
    }

    public LayoutBuilder addFieldSpan3(String label, Component field) {
        return addSpan(new Label(label).fieldLabel(), field, 3);
    }

    public LayoutBuilder addFieldSpan5(String label, Component field) {
        return addSpan(new Label(label).fieldLabel(), field, 5);
    }

    public LayoutBuilder addFieldSpan7(String label, Component field) {
        return addSpan(new Label(label).fieldLabel(), field, 7);
    }

    private LayoutBuilder addSpan(Component label, Component field, int span) {
        container.add(label, "growx");
        // A span of 1 gives only growx; a span of 3 gives "span 3, growx".
        container.add(field, (span > 1 ? "span " + span + ", " : "") + "growx");
        return this;
    }
}
