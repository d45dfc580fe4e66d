/*
 * Wires a HintsDialog by hand: the Builder collects a HintsDialogModule and the parent
 * ContentComponent, and build refuses to proceed until both are set. inject then fills the
 * dialog's presenter and syntaxHighlighter fields. A new presenter is built on every inject from
 * the module's view and a format string read through the parent's Context, so nothing is cached
 * between calls. A null return from the parent component or the module fails at injection time
 * with a NullPointerException carrying the given message.
 */
package com.ixranor.encode.content.hints_dialog;

import com.ixranor.encode.content.di.ContentComponent;

import dagger.internal.Preconditions;

public final class DaggerHintsDialogComponent implements HintsDialogComponent {
  private HintsDialogModule module;
  private ContentComponent contentComponent;

  private DaggerHintsDialogComponent(Builder builder) {  
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    this.module = builder.module;
    this.contentComponent = builder.contentComponent;
  }

  @Override
  public void inject(HintsDialog dialog) {
    injectHintsDialog(dialog);
  }

  private HintsDialog injectHintsDialog(HintsDialog instance) {
    HintsDialog_MembersInjector.injectPresenter(instance, createPresenter());
    HintsDialog_MembersInjector.injectSyntaxHighlighter(instance,
        Preconditions.checkNotNull(contentComponent.getSyntaxHighlighter(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Resolves the hints format string by passing the parent component's Context to the module. A
   * null Context or a null string throws.
   */
  private String provideHintsFormat() {    return HintsDialogModule_ProvideHintsStringFormatFactory.provideHintsStringFormat(module,
        Preconditions.checkNotNull(contentComponent.getContext(),
            "Cannot return null from a non-@Nullable component method"));
  }

  private HintsDialogPresenter createPresenter() {    return new HintsDialogPresenter(HintsDialogModule_ProvideHintsDialogViewFactory.provideHintsDialogView(module), provideHintsFormat());
  }

  public static final class Builder {
    private HintsDialogModule module;
    private ContentComponent contentComponent;
  
    private Builder() {  
    }
  
    /**
     * Both dependencies are mandatory: calling build before module(...) or contentComponent(...)
     * throws IllegalStateException naming the missing type.
     */
    public HintsDialogComponent build() {  
      if (module == null) {
        throw new IllegalStateException(HintsDialogModule.class.getCanonicalName() + " must be set");
      }
      if (contentComponent == null) {
        throw new IllegalStateException(ContentComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerHintsDialogComponent(this);
    }
  
    public Builder module(HintsDialogModule module) {  
      // Null is rejected here at once, so the checks in build only catch setters that were never
      // called.
      this.module = Preconditions.checkNotNull(module);
      return this;
    }
  
    public Builder contentComponent(ContentComponent contentComponent) {  
      this.contentComponent = Preconditions.checkNotNull(contentComponent);
      return this;
    }
  }
}
