/*
 * Declares twelve named Koin scopes on a module, pairing each scope name with the scope-definition
 * object that fills it. AppModule passes INSTANCE to ModuleKt.module, which invokes it with the
 * Module being built.
 */
package com.qualania.algo.di;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.koin.core.qualifier.QualifierKt;
import kotlin.jvm.functions.Function1;
import org.koin.core.module.Module;

final class ScopeDefinitions extends Lambda implements Function1 {
   public static final ScopeDefinitions INSTANCE = new ScopeDefinitions();

   ScopeDefinitions() {
      super(1);
   }

   /**
    * The qualifier built by each named call is the one the matching configure reads back with
    * scope.getQualifier(), so a scope must be opened under that same name to find its definitions.
    * The task_detail_scope and routine_logic_child_detail_scope names register the same
    * TaskDetailDraft and TaskDetailPresenter types through different factory classes.
    */
   public final void defineScopes(Module module) {
      Intrinsics.checkNotNullParameter(module, "$this$module");
      module.scope(QualifierKt.named("main_scope"), MainScopeDefinition.INSTANCE);
      module.scope(QualifierKt.named("routine_scope"), RoutineScopeDefinition.INSTANCE);
      module.scope(QualifierKt.named("routine_new_scope"), RoutineNewScopeDefinition.INSTANCE);
      module.scope(QualifierKt.named("permission_scope"), PermissionScopeDefinition.INSTANCE);
      module.scope(QualifierKt.named("routine_detail_scope"), RoutineDetailScopeDefinition.INSTANCE);
      module.scope(QualifierKt.named("task_detail_scope"), TaskDetailScopeDefinition.INSTANCE);
      module.scope(QualifierKt.named("routine_logic_detail_scope"), RoutineLogicDetailScopeDefinition.INSTANCE);
      module.scope(QualifierKt.named("routine_logic_child_detail_scope"), RoutineLogicChildDetailScopeDefinition.INSTANCE);
      module.scope(QualifierKt.named("discover_scope"), DiscoverScopeDefinition.INSTANCE);
      module.scope(QualifierKt.named("log_scope"), LogScopeDefinition.INSTANCE);
      module.scope(QualifierKt.named("more_scope"), MoreScopeDefinition.INSTANCE);
      module.scope(QualifierKt.named("purchase_scope"), PurchaseScopeDefinition.INSTANCE);
   }

   @Override
   public Object invoke(Object o) {
      // The argument is cast to Module, so any other type throws ClassCastException.
      this.defineScopes((Module) o);
      return Unit.INSTANCE;
   }
}
