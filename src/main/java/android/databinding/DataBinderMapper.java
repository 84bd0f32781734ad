/*
 * Maps layout resources to data binding classes in two steps. getLayoutId turns a view tag of the
 * form "layout/<layout name>_0" into an R.layout id, and getDataBinder turns that id plus the
 * inflated root view into a ViewDataBinding by calling the matching class's static bind method.
 * The two switches have to stay in step: if the tag lookup returns an id that the binder switch
 * lacks, the result is null. Unknown or null input never throws here; it comes back as 0 from the
 * tag lookup or null from the binders. The class keeps no mutable state, so calls need no set
 * order and one instance can serve every lookup.
 */
package android.databinding;

import android.view.View;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.databinding.*;

/** What the data binding 1.3.1 annotation processor makes for the app: layout id to binding, tag to layout id. */
class DataBinderMapper {
    /**
     * Static final int with the constant value 19, visible only inside the android.databinding
     * package. Reading it needs no instance of the mapper, and being a compile-time constant it is
     * inlined wherever it is used.
     */
    final static int TARGET_MIN_SDK = 19;

    /**
     * Does nothing, because every method works only from its arguments and the constant R.layout
     * ids. Creating one instance or many makes no difference to any result.
     */
    public DataBinderMapper() {
    }

    /**
     * Chooses the binding class for one inflated root view by matching layoutId against R.layout
     * constants, then returns what that class's static bind(view, bindingComponent) produces. The
     * id usually comes from getLayoutId: for the tag "layout/activity_login_0" it returns
     * R.layout.activity_login, and passing that here calls ActivityLoginBinding.bind. Some binding
     * class names differ from their layout names, and several layouts share one class, so the
     * class for a layout must be read from its case rather than derived from the layout's name.
     * bindingComponent is passed through unchanged, and this method never checks view.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Case labels must be compile-time constants, so each R.layout field used here has to be a
        // static final int. If any of them stopped being constant, this switch would no longer
        // compile. Duplicate label values would also fail to compile, so no two listed layout ids
        // can be equal.
        switch (layoutId) {
            // Layouts whose names begin with "activitiy_" keep that spelling in both switches. A
            // tag that uses the spelling "activity_" for these layouts matches nothing in
            // getLayoutId.
            case R.layout.activitiy_chose_bank_card:
                return ActivitiyChoseBankCardBinding.bind(view, bindingComponent);
            case R.layout.activitiy_find_detail:
                return ActivitiyFindDetailBinding.bind(view, bindingComponent);
            case R.layout.activitiy_im_search:
                return ActivitiyImSearchBinding.bind(view, bindingComponent);
            // Unlike its neighbours, this layout binds through ActivityOnlineCourseBinding,
            // spelled "Activity", while activitiy_online_course_new below uses
            // ActivitiyOnlineCourseNewBinding. Searching for a class named after the layout would
            // miss this one.
            case R.layout.activitiy_online_course:
                return ActivityOnlineCourseBinding.bind(view, bindingComponent);
            case R.layout.activitiy_online_course_new:
                return ActivitiyOnlineCourseNewBinding.bind(view, bindingComponent);
            case R.layout.activitiy_reply_comment:
                return ActivitiyReplyCommentBinding.bind(view, bindingComponent);
            case R.layout.activitiy_search_knowledge:
                return ActivitiySearchKnowledgeBinding.bind(view, bindingComponent);
            case R.layout.activity_act_detail:
                return ActivityActDetailBinding.bind(view, bindingComponent);
            case R.layout.activity_act_list:
                return ActivityActListBinding.bind(view, bindingComponent);
            case R.layout.activity_add_address:
                return ActivityAddAddressBinding.bind(view, bindingComponent);
            case R.layout.activity_add_food:
                return ActivityAddFoodBinding.bind(view, bindingComponent);
            case R.layout.activity_add_medical_report:
                return ActivityAddMedicalReportBinding.bind(view, bindingComponent);
            case R.layout.activity_buy_body_fat_scale:
                return ActivityBuyBodyFatScaleBinding.bind(view, bindingComponent);
            case R.layout.activity_coach_certi_item_test:
                return ActivityCoachCertiItemTestBinding.bind(view, bindingComponent);
            case R.layout.activity_coach_certification:
                return ActivityCoachCertificationBinding.bind(view, bindingComponent);
            case R.layout.activity_coach_certification_test:
                return ActivityCoachCertificationTestBinding.bind(view, bindingComponent);
            case R.layout.activity_coach_details_layout2:
                return ActivityCoachDetailsLayout2Binding.bind(view, bindingComponent);
            case R.layout.activity_consu_coach:
                return ActivityConsuCoachBinding.bind(view, bindingComponent);
            case R.layout.activity_core_data_com:
                return ActivityCoreDataComBinding.bind(view, bindingComponent);
            // activity_core_data_compare binds through CoreDataCompareBinding, which drops the
            // "Activity" prefix. The next case, activity_core_data_detail, keeps the prefix, and
            // activity_core_data_detail2 further down drops it again.
            case R.layout.activity_core_data_compare:
                return CoreDataCompareBinding.bind(view, bindingComponent);
            case R.layout.activity_core_data_detail:
                return ActivityCoreDataDetailBinding.bind(view, bindingComponent);
            // Another layout whose binding class, CoreDataDetail2Binding, has no "Activity" prefix
            // even though the layout name has one.
            case R.layout.activity_core_data_detail2:
                return CoreDataDetail2Binding.bind(view, bindingComponent);
            case R.layout.activity_ease_world:
                return ActivityEaseWorldBinding.bind(view, bindingComponent);
            case R.layout.activity_ease_world_datail:
                return ActivityEaseWorldDatailBinding.bind(view, bindingComponent);
            case R.layout.activity_ease_world_detail_new:
                return ActivityEaseWorldDetailNewBinding.bind(view, bindingComponent);
            case R.layout.activity_ease_world_free_rank:
                return ActivityEaseWorldFreeRankBinding.bind(view, bindingComponent);
            case R.layout.activity_ease_world_rank:
                return ActivityEaseWorldRankBinding.bind(view, bindingComponent);
            // The binding class leaves out the layout's trailing "_layout". The same holds for the
            // make-sure-order case just below.
            case R.layout.activity_ed_integral_center_layout:
                return ActivityEdIntegralCenterBinding.bind(view, bindingComponent);
            case R.layout.activity_ed_make_sure_order_layout:
                return ActivityEdMakeSureOrderBinding.bind(view, bindingComponent);
            case R.layout.activity_edit_bank:
                return ActivityEditBankBinding.bind(view, bindingComponent);
            case R.layout.activity_edit_perl_info:
                return ActivityEditPerlInfoBinding.bind(view, bindingComponent);
            case R.layout.activity_edit_visitors:
                return ActivityEditVisitorsBinding.bind(view, bindingComponent);
            case R.layout.activity_evaluate_order:
                return ActivityEvaluateOrderBinding.bind(view, bindingComponent);
            case R.layout.activity_evaluate_single_order:
                return ActivityEvaluateSingleOrderBinding.bind(view, bindingComponent);
            case R.layout.activity_fill_info_mation:
                return ActivityFillInfoMationBinding.bind(view, bindingComponent);
            case R.layout.activity_food_analysis:
                return ActivityFoodAnalysisBinding.bind(view, bindingComponent);
            case R.layout.activity_food_bank:
                return ActivityFoodBankBinding.bind(view, bindingComponent);
            case R.layout.activity_food_detail:
                return ActivityFoodDetailBinding.bind(view, bindingComponent);
            case R.layout.activity_food_history:
                return ActivityFoodHistoryBinding.bind(view, bindingComponent);
            case R.layout.activity_forget_password:
                return ActivityForgetPasswordBinding.bind(view, bindingComponent);
            case R.layout.activity_health_assessment:
                return ActivityHealthAssessmentBinding.bind(view, bindingComponent);
            case R.layout.activity_health_test2:
                return ActivityHealthTest2Binding.bind(view, bindingComponent);
            case R.layout.activity_health_test_main:
                return ActivityHealthTestMainBinding.bind(view, bindingComponent);
            case R.layout.activity_health_test_result:
                return ActivityHealthTestResultBinding.bind(view, bindingComponent);
            case R.layout.activity_health_test_result2:
                return ActivityHealthTestResult2Binding.bind(view, bindingComponent);
            case R.layout.activity_historic_record:
                return ActivityHistoricRecordBinding.bind(view, bindingComponent);
            case R.layout.activity_im_group_by_user_search:
                return ActivityImGroupByUserSearchBinding.bind(view, bindingComponent);
            case R.layout.activity_im_group_search:
                return ActivityImGroupSearchBinding.bind(view, bindingComponent);
            case R.layout.activity_im_group_user_list:
                return ActivityImGroupUserListBinding.bind(view, bindingComponent);
            case R.layout.activity_individua_center:
                return ActivityIndividuaCenterBinding.bind(view, bindingComponent);
            case R.layout.activity_individua_center2:
                return ActivityIndividuaCenter2Binding.bind(view, bindingComponent);
            case R.layout.activity_initiate_fat_red:
                return ActivityInitiateFatRedBinding.bind(view, bindingComponent);
            case R.layout.activity_invite_friends:
                return ActivityInviteFriendsBinding.bind(view, bindingComponent);
            case R.layout.activity_join_world:
                return ActivityJoinWorldBinding.bind(view, bindingComponent);
            case R.layout.activity_ketonuria_report:
                return ActivityKetonuriaReportBinding.bind(view, bindingComponent);
            // The layout name ends in "details", but the class is
            // ActivityKetonuriaReportDetailBinding, singular. Renaming either side needs this case
            // updated.
            case R.layout.activity_ketonuria_report_details:
                return ActivityKetonuriaReportDetailBinding.bind(view, bindingComponent);
            case R.layout.activity_login:
                return ActivityLoginBinding.bind(view, bindingComponent);
            case R.layout.activity_logout_account:
                return ActivityLogoutAccountBinding.bind(view, bindingComponent);
            case R.layout.activity_main2:
                return ActivityMain2Binding.bind(view, bindingComponent);
            case R.layout.activity_make_plan:
                return ActivityMakePlanBinding.bind(view, bindingComponent);
            case R.layout.activity_manage_address:
                return ActivityManageAddressBinding.bind(view, bindingComponent);
            case R.layout.activity_medical_report:
                return ActivityMedicalReportBinding.bind(view, bindingComponent);
            case R.layout.activity_message_remind:
                return ActivityMessageRemindBinding.bind(view, bindingComponent);
            case R.layout.activity_my_coach:
                return ActivityMyCoachBinding.bind(view, bindingComponent);
            case R.layout.activity_my_income:
                return ActivityMyIncomeBinding.bind(view, bindingComponent);
            case R.layout.activity_new_student:
                return ActivityNewStudentBinding.bind(view, bindingComponent);
            case R.layout.activity_notice:
                return ActivityNoticeBinding.bind(view, bindingComponent);
            case R.layout.activity_pay_password:
                return ActivityPayPasswordBinding.bind(view, bindingComponent);
            case R.layout.activity_privacy_setting:
                return ActivityPrivacySettingBinding.bind(view, bindingComponent);
            case R.layout.activity_qr_code:
                return ActivityQrCodeBinding.bind(view, bindingComponent);
            case R.layout.activity_red_fat_plan:
                return ActivityRedFatPlanBinding.bind(view, bindingComponent);
            // This layout's class carries a trailing "2": ActivityReducedFatCourseBinding2, not
            // the name the layout would suggest.
            case R.layout.activity_reduced_fat_course_new:
                return ActivityReducedFatCourseBinding2.bind(view, bindingComponent);
            case R.layout.activity_register:
                return ActivityRegisterBinding.bind(view, bindingComponent);
            case R.layout.activity_search_coach:
                return ActivitySearchCoachBinding.bind(view, bindingComponent);
            case R.layout.activity_search_food:
                return ActivitySearchFoodBinding.bind(view, bindingComponent);
            case R.layout.activity_second_food_bank:
                return ActivitySecondFoodBankBinding.bind(view, bindingComponent);
            case R.layout.activity_set_password:
                return ActivitySetPasswordBinding.bind(view, bindingComponent);
            case R.layout.activity_share:
                return ActivityShareBinding.bind(view, bindingComponent);
            case R.layout.activity_splashing:
                return ActivitySplashingBinding.bind(view, bindingComponent);
            case R.layout.activity_student_weight_records:
                return ActivityStudentWeightRecordsBinding.bind(view, bindingComponent);
            case R.layout.activity_system_setting:
                return ActivitySystemSettingBinding.bind(view, bindingComponent);
            case R.layout.activity_tutorial_details:
                return ActivityTutorialDetailsBinding.bind(view, bindingComponent);
            case R.layout.activity_use_guide:
                return ActivityUseGuideBinding.bind(view, bindingComponent);
            case R.layout.activity_visitors:
                return ActivityVisitorsBinding.bind(view, bindingComponent);
            case R.layout.activity_weight_result_new:
                return ActivityWeightResultNewBinding.bind(view, bindingComponent);
            case R.layout.activity_weixin_login:
                return ActivityWeixinLoginBinding.bind(view, bindingComponent);
            case R.layout.activity_withdraw:
                return ActivityWithdrawBinding.bind(view, bindingComponent);
            case R.layout.activity_withdraw_history:
                return ActivityWithdrawHistoryBinding.bind(view, bindingComponent);
            // base_title binds through TitleBarBinding, a class name unrelated to the layout name.
            // The dialog layouts come next, then the fragment layouts, then the include layouts,
            // in the same order the tag switch in getLayoutId uses.
            case R.layout.base_title:
                return TitleBarBinding.bind(view, bindingComponent);
            // Dialog layouts. Each takes the same single-view path as an activity layout, so a
            // dialog's root view is bound the same way.
            case R.layout.dialog_agreement_alert:
                return DialogAgreementAlertBinding.bind(view, bindingComponent);
            case R.layout.dialog_check_permission:
                return DialogCheckPermissionBinding.bind(view, bindingComponent);
            case R.layout.dialog_common_alert:
                return DialogCommonAlertBinding.bind(view, bindingComponent);
            case R.layout.dialog_ed_aply_password_layout:
                return DialogEdAplyPasswordLayoutBinding.bind(view, bindingComponent);
            case R.layout.dialog_ed_refund_apply_reson_style_layout:
                return DialogEdRefundApplyResonStyleLayoutBinding.bind(view, bindingComponent);
            // dialog_ed_withdrawals_layout and dialog_join_world_activitys_prompt are separate
            // cases, but both return CommonDialogBinding. A view from either layout is therefore
            // bound by one class, and any change to that class affects both dialogs.
            case R.layout.dialog_ed_withdrawals_layout:
                return CommonDialogBinding.bind(view, bindingComponent);
            case R.layout.dialog_fast_blur:
                return DialogFastBlurBinding.bind(view, bindingComponent);
            case R.layout.dialog_health_check:
                return DialogHealthCheckBinding.bind(view, bindingComponent);
            case R.layout.dialog_health_check2:
                return DialogHealthCheck2Binding.bind(view, bindingComponent);
            case R.layout.dialog_health_test_result:
                return DialogHealthTestResultBinding.bind(view, bindingComponent);
            // Second layout bound by CommonDialogBinding; see the withdrawals dialog case above.
            case R.layout.dialog_join_world_activitys_prompt:
                return CommonDialogBinding.bind(view, bindingComponent);
            case R.layout.dialog_list_select:
                return DialogListSelectBinding.bind(view, bindingComponent);
            case R.layout.dialog_share:
                return DialogShareBinding.bind(view, bindingComponent);
            case R.layout.dialog_vedio_end:
                return DialogVedioEndBinding.bind(view, bindingComponent);
            // Fragment layouts begin here. The first, fragment_about_us, binds through
            // AboutUsBinding, without the "Fragment" prefix its neighbours carry.
            case R.layout.fragment_about_us:
                return AboutUsBinding.bind(view, bindingComponent);
            // The class name really does contain "Binding" twice, because the layout itself is
            // named fragment_account_binding.
            case R.layout.fragment_account_binding:
                return FragmentAccountBindingBinding.bind(view, bindingComponent);
            case R.layout.fragment_activity:
                return FragmentActivityBinding.bind(view, bindingComponent);
            case R.layout.fragment_activitys_list:
                return FragmentActivitysListBinding.bind(view, bindingComponent);
            case R.layout.fragment_all_retail_order:
                return FragmentAllRetailOrderBinding.bind(view, bindingComponent);
            // fragment_calendar_list binds through CalendarListBinding, with no "Fragment" prefix,
            // while the two calendar pattern layouts after it keep the prefix.
            case R.layout.fragment_calendar_list:
                return CalendarListBinding.bind(view, bindingComponent);
            case R.layout.fragment_calendar_pattern:
                return FragmentCalendarPatternBinding.bind(view, bindingComponent);
            case R.layout.fragment_calendar_pattern_new:
                return FragmentCalendarPatternNewBinding.bind(view, bindingComponent);
            case R.layout.fragment_coachs:
                return FragmentCoachsBinding.bind(view, bindingComponent);
            case R.layout.fragment_coachs_new2:
                return FragmentCoachsNew2Binding.bind(view, bindingComponent);
            case R.layout.fragment_ed_course_details_layout:
                return FragmentEdCourseDetailsLayoutBinding.bind(view, bindingComponent);
            case R.layout.fragment_ed_evaluation_layout:
                return FragmentEdEvaluationLayoutBinding.bind(view, bindingComponent);
            case R.layout.fragment_ed_mine:
                return FragmentEdMineBinding.bind(view, bindingComponent);
            case R.layout.fragment_ed_sign_up_training_layout:
                return FragmentEdSignUpTrainingLayoutBinding.bind(view, bindingComponent);
            case R.layout.fragment_ed_sign_up_training_list_layout:
                return FragmentEdSignUpTrainingListLayoutBinding.bind(view, bindingComponent);
            // fragment_feed_back binds through FeedBackBinding, another class without the
            // "Fragment" prefix.
            case R.layout.fragment_feed_back:
                return FeedBackBinding.bind(view, bindingComponent);
            case R.layout.fragment_find:
                return FragmentFindBinding.bind(view, bindingComponent);
            case R.layout.fragment_find_new:
                return FragmentFindNewBinding.bind(view, bindingComponent);
            case R.layout.fragment_food_bank:
                return FragmentFoodBankBinding.bind(view, bindingComponent);
            case R.layout.fragment_get:
                return FragmentGetBinding.bind(view, bindingComponent);
            case R.layout.fragment_goods_detail:
                return FragmentGoodsDetailBinding.bind(view, bindingComponent);
            case R.layout.fragment_health_assessment:
                return FragmentHealthAssessmentBinding.bind(view, bindingComponent);
            case R.layout.fragment_help_stu_layout:
                return FragmentHelpStuLayoutBinding.bind(view, bindingComponent);
            case R.layout.fragment_joined:
                return FragmentJoinedBinding.bind(view, bindingComponent);
            case R.layout.fragment_knowledge_base:
                return FragmentKnowledgeBaseBinding.bind(view, bindingComponent);
            case R.layout.fragment_mine_new:
                return FragmentMineNewBinding.bind(view, bindingComponent);
            case R.layout.fragment_recommend:
                return FragmentRecommendBinding.bind(view, bindingComponent);
            case R.layout.fragment_stu_coach:
                return FragmentStuCoachBinding.bind(view, bindingComponent);
            case R.layout.fragment_system_setting:
                return FragmentSystemSettingBinding.bind(view, bindingComponent);
            case R.layout.fragment_unget:
                return FragmentUngetBinding.bind(view, bindingComponent);
            case R.layout.fragment_update_password:
                return FragmentUpdatePasswordBinding.bind(view, bindingComponent);
            case R.layout.fragment_use_guide:
                return FragmentUseGuideBinding.bind(view, bindingComponent);
            case R.layout.fragment_user_evalua_layout:
                return FragmentUserEvaluaLayoutBinding.bind(view, bindingComponent);
            case R.layout.fragment_util:
                return FragmentUtilBinding.bind(view, bindingComponent);
            case R.layout.fragment_util_new:
                return FragmentUtilNewBinding.bind(view, bindingComponent);
            // Include layouts begin here, and the switch ends with them. These are bound with the
            // same call shape as whole screens.
            case R.layout.include_edit_code:
                return IncludeEditCodeBinding.bind(view, bindingComponent);
            case R.layout.include_edit_password:
                return IncludeEditPasswordBinding.bind(view, bindingComponent);
            case R.layout.include_edit_password_second:
                return IncludeEditPasswordSecondBinding.bind(view, bindingComponent);
            case R.layout.include_edit_phone:
                return IncludeEditPhoneBinding.bind(view, bindingComponent);
            case R.layout.include_empty_state:
                return IncludeEmptyStateBinding.bind(view, bindingComponent);
            case R.layout.include_have_coach:
                return IncludeHaveCoachBinding.bind(view, bindingComponent);
            case R.layout.include_input_account:
                return IncludeInputAccountBinding.bind(view, bindingComponent);
            case R.layout.include_input_code:
                return IncludeInputCodeBinding.bind(view, bindingComponent);
            case R.layout.include_input_password:
                return IncludeInputPasswordBinding.bind(view, bindingComponent);
            case R.layout.include_main_tab:
                return IncludeMainTabBinding.bind(view, bindingComponent);
            case R.layout.include_no_data:
                return IncludeNoDataBinding.bind(view, bindingComponent);
            case R.layout.include_rank_header:
                return IncludeRankHeaderBinding.bind(view, bindingComponent);
            // These five cases fall through to one return, so include_register_input, _code,
            // _password, _email and _phone all produce an IncludeRegisterInputBinding. getLayoutId
            // still keeps the five apart: for example "layout/include_register_email_0" yields
            // R.layout.include_register_email, which lands here.
            case R.layout.include_register_input:
            case R.layout.include_register_code:
            case R.layout.include_register_password:
            case R.layout.include_register_email:
            case R.layout.include_register_phone:
                // Reached by any of the five register include ids above. Adding a case line
                // without a return of its own would make that id fall into this return as well.
                return IncludeRegisterInputBinding.bind(view, bindingComponent);
            case R.layout.include_title_manager:
                return IncludeTitleManagerBinding.bind(view, bindingComponent);
        }
        // Any id not listed ends here, including 0, the value getLayoutId returns for an unknown
        // tag. Callers must handle a null binding rather than expect an exception.
        return null;
    }

    /**
     * Variant for a layout whose root is several sibling views. It returns null for every
     * layoutId, including all ids the single-view method accepts, so only the single-view path
     * yields a binding.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    /**
     * Resolves a view tag to its layout id by exact string match. Each tag has the shape "layout/"
     * + layout name + "_0"; for example "layout/fragment_find_0" returns R.layout.fragment_find. A
     * tag that is unknown, differs in case or spacing, or has another suffix such as "_1" returns
     * 0, which getDataBinder answers with null.
     */
    int getLayoutId(String tag) {
        // A switch on a String throws NullPointerException when the string is null, so a view with
        // no tag has to be caught before the switch.
        if (tag == null) {
            // 0 serves as "no layout": a null tag gives the same answer as an unknown one.
            return 0;
        }
        // A String switch compares with equals, so matching is exact and case-sensitive.
        // "layout/activity_login_0" returns R.layout.activity_login, but "LAYOUT/activity_login_0"
        // or "activity_login_0" without the "layout/" prefix falls through to 0.
        switch (tag) {
            // The cases run in the same order as getDataBinder's, and the two switches hold the
            // same number of layout ids. Adding a layout means adding a tag case here and a
            // binding case there; with only the tag case, the lookup succeeds but binding returns
            // null.
            case "layout/activitiy_chose_bank_card_0":
                return R.layout.activitiy_chose_bank_card;
            case "layout/activitiy_find_detail_0":
                return R.layout.activitiy_find_detail;
            case "layout/activitiy_im_search_0":
                return R.layout.activitiy_im_search;
            // This id is the one getDataBinder binds through ActivityOnlineCourseBinding. The tag
            // and the id share the "activitiy_" spelling; only the class name differs.
            case "layout/activitiy_online_course_0":
                return R.layout.activitiy_online_course;
            case "layout/activitiy_online_course_new_0":
                return R.layout.activitiy_online_course_new;
            case "layout/activitiy_reply_comment_0":
                return R.layout.activitiy_reply_comment;
            case "layout/activitiy_search_knowledge_0":
                return R.layout.activitiy_search_knowledge;
            case "layout/activity_act_detail_0":
                return R.layout.activity_act_detail;
            case "layout/activity_act_list_0":
                return R.layout.activity_act_list;
            case "layout/activity_add_address_0":
                return R.layout.activity_add_address;
            case "layout/activity_add_food_0":
                return R.layout.activity_add_food;
            case "layout/activity_add_medical_report_0":
                return R.layout.activity_add_medical_report;
            case "layout/activity_buy_body_fat_scale_0":
                return R.layout.activity_buy_body_fat_scale;
            case "layout/activity_coach_certi_item_test_0":
                return R.layout.activity_coach_certi_item_test;
            case "layout/activity_coach_certification_0":
                return R.layout.activity_coach_certification;
            case "layout/activity_coach_certification_test_0":
                return R.layout.activity_coach_certification_test;
            case "layout/activity_coach_details_layout2_0":
                return R.layout.activity_coach_details_layout2;
            case "layout/activity_consu_coach_0":
                return R.layout.activity_consu_coach;
            case "layout/activity_core_data_com_0":
                return R.layout.activity_core_data_com;
            // Resolves to the id that getDataBinder binds through CoreDataCompareBinding. The tag
            // follows the layout name, not the class name.
            case "layout/activity_core_data_compare_0":
                return R.layout.activity_core_data_compare;
            case "layout/activity_core_data_detail_0":
                return R.layout.activity_core_data_detail;
            case "layout/activity_core_data_detail2_0":
                return R.layout.activity_core_data_detail2;
            case "layout/activity_ease_world_0":
                return R.layout.activity_ease_world;
            case "layout/activity_ease_world_datail_0":
                return R.layout.activity_ease_world_datail;
            case "layout/activity_ease_world_detail_new_0":
                return R.layout.activity_ease_world_detail_new;
            case "layout/activity_ease_world_free_rank_0":
                return R.layout.activity_ease_world_free_rank;
            case "layout/activity_ease_world_rank_0":
                return R.layout.activity_ease_world_rank;
            case "layout/activity_ed_integral_center_layout_0":
                return R.layout.activity_ed_integral_center_layout;
            case "layout/activity_ed_make_sure_order_layout_0":
                return R.layout.activity_ed_make_sure_order_layout;
            case "layout/activity_edit_bank_0":
                return R.layout.activity_edit_bank;
            case "layout/activity_edit_perl_info_0":
                return R.layout.activity_edit_perl_info;
            case "layout/activity_edit_visitors_0":
                return R.layout.activity_edit_visitors;
            case "layout/activity_evaluate_order_0":
                return R.layout.activity_evaluate_order;
            case "layout/activity_evaluate_single_order_0":
                return R.layout.activity_evaluate_single_order;
            case "layout/activity_fill_info_mation_0":
                return R.layout.activity_fill_info_mation;
            case "layout/activity_food_analysis_0":
                return R.layout.activity_food_analysis;
            case "layout/activity_food_bank_0":
                return R.layout.activity_food_bank;
            case "layout/activity_food_detail_0":
                return R.layout.activity_food_detail;
            case "layout/activity_food_history_0":
                return R.layout.activity_food_history;
            case "layout/activity_forget_password_0":
                return R.layout.activity_forget_password;
            case "layout/activity_health_assessment_0":
                return R.layout.activity_health_assessment;
            case "layout/activity_health_test2_0":
                return R.layout.activity_health_test2;
            case "layout/activity_health_test_main_0":
                return R.layout.activity_health_test_main;
            case "layout/activity_health_test_result_0":
                return R.layout.activity_health_test_result;
            case "layout/activity_health_test_result2_0":
                return R.layout.activity_health_test_result2;
            case "layout/activity_historic_record_0":
                return R.layout.activity_historic_record;
            case "layout/activity_im_group_by_user_search_0":
                return R.layout.activity_im_group_by_user_search;
            case "layout/activity_im_group_search_0":
                return R.layout.activity_im_group_search;
            case "layout/activity_im_group_user_list_0":
                return R.layout.activity_im_group_user_list;
            case "layout/activity_individua_center_0":
                return R.layout.activity_individua_center;
            case "layout/activity_individua_center2_0":
                return R.layout.activity_individua_center2;
            case "layout/activity_initiate_fat_red_0":
                return R.layout.activity_initiate_fat_red;
            case "layout/activity_invite_friends_0":
                return R.layout.activity_invite_friends;
            case "layout/activity_join_world_0":
                return R.layout.activity_join_world;
            case "layout/activity_ketonuria_report_0":
                return R.layout.activity_ketonuria_report;
            case "layout/activity_ketonuria_report_details_0":
                return R.layout.activity_ketonuria_report_details;
            case "layout/activity_login_0":
                return R.layout.activity_login;
            case "layout/activity_logout_account_0":
                return R.layout.activity_logout_account;
            case "layout/activity_main2_0":
                return R.layout.activity_main2;
            case "layout/activity_make_plan_0":
                return R.layout.activity_make_plan;
            case "layout/activity_manage_address_0":
                return R.layout.activity_manage_address;
            case "layout/activity_medical_report_0":
                return R.layout.activity_medical_report;
            case "layout/activity_message_remind_0":
                return R.layout.activity_message_remind;
            case "layout/activity_my_coach_0":
                return R.layout.activity_my_coach;
            case "layout/activity_my_income_0":
                return R.layout.activity_my_income;
            case "layout/activity_new_student_0":
                return R.layout.activity_new_student;
            case "layout/activity_notice_0":
                return R.layout.activity_notice;
            case "layout/activity_pay_password_0":
                return R.layout.activity_pay_password;
            case "layout/activity_privacy_setting_0":
                return R.layout.activity_privacy_setting;
            case "layout/activity_qr_code_0":
                return R.layout.activity_qr_code;
            case "layout/activity_red_fat_plan_0":
                return R.layout.activity_red_fat_plan;
            case "layout/activity_reduced_fat_course_new_0":
                return R.layout.activity_reduced_fat_course_new;
            case "layout/activity_register_0":
                return R.layout.activity_register;
            case "layout/activity_search_coach_0":
                return R.layout.activity_search_coach;
            case "layout/activity_search_food_0":
                return R.layout.activity_search_food;
            case "layout/activity_second_food_bank_0":
                return R.layout.activity_second_food_bank;
            case "layout/activity_set_password_0":
                return R.layout.activity_set_password;
            case "layout/activity_share_0":
                return R.layout.activity_share;
            case "layout/activity_splashing_0":
                return R.layout.activity_splashing;
            case "layout/activity_student_weight_records_0":
                return R.layout.activity_student_weight_records;
            case "layout/activity_system_setting_0":
                return R.layout.activity_system_setting;
            case "layout/activity_tutorial_details_0":
                return R.layout.activity_tutorial_details;
            case "layout/activity_use_guide_0":
                return R.layout.activity_use_guide;
            case "layout/activity_visitors_0":
                return R.layout.activity_visitors;
            case "layout/activity_weight_result_new_0":
                return R.layout.activity_weight_result_new;
            case "layout/activity_weixin_login_0":
                return R.layout.activity_weixin_login;
            case "layout/activity_withdraw_0":
                return R.layout.activity_withdraw;
            case "layout/activity_withdraw_history_0":
                return R.layout.activity_withdraw_history;
            // The tag uses the layout name "base_title". The class TitleBarBinding never appears
            // in any tag.
            case "layout/base_title_0":
                return R.layout.base_title;
            // Dialog tags begin here and keep the same "layout/<name>_0" shape as screen layouts.
            case "layout/dialog_agreement_alert_0":
                return R.layout.dialog_agreement_alert;
            case "layout/dialog_check_permission_0":
                return R.layout.dialog_check_permission;
            case "layout/dialog_common_alert_0":
                return R.layout.dialog_common_alert;
            case "layout/dialog_ed_aply_password_layout_0":
                return R.layout.dialog_ed_aply_password_layout;
            case "layout/dialog_ed_refund_apply_reson_style_layout_0":
                return R.layout.dialog_ed_refund_apply_reson_style_layout;
            // This tag and the join-world prompt tag below map to two different layout ids. Both
            // ids then reach CommonDialogBinding in getDataBinder.
            case "layout/dialog_ed_withdrawals_layout_0":
                return R.layout.dialog_ed_withdrawals_layout;
            case "layout/dialog_fast_blur_0":
                return R.layout.dialog_fast_blur;
            case "layout/dialog_health_check_0":
                return R.layout.dialog_health_check;
            case "layout/dialog_health_check2_0":
                return R.layout.dialog_health_check2;
            case "layout/dialog_health_test_result_0":
                return R.layout.dialog_health_test_result;
            // Distinct from the withdrawals dialog id above, even though both end up bound by the
            // same class.
            case "layout/dialog_join_world_activitys_prompt_0":
                return R.layout.dialog_join_world_activitys_prompt;
            case "layout/dialog_list_select_0":
                return R.layout.dialog_list_select;
            case "layout/dialog_share_0":
                return R.layout.dialog_share;
            case "layout/dialog_vedio_end_0":
                return R.layout.dialog_vedio_end;
            // Fragment tags begin here. The "_0" suffix is required, so "layout/fragment_about_us"
            // alone returns 0.
            case "layout/fragment_about_us_0":
                return R.layout.fragment_about_us;
            case "layout/fragment_account_binding_0":
                return R.layout.fragment_account_binding;
            case "layout/fragment_activity_0":
                return R.layout.fragment_activity;
            case "layout/fragment_activitys_list_0":
                return R.layout.fragment_activitys_list;
            case "layout/fragment_all_retail_order_0":
                return R.layout.fragment_all_retail_order;
            case "layout/fragment_calendar_list_0":
                return R.layout.fragment_calendar_list;
            case "layout/fragment_calendar_pattern_0":
                return R.layout.fragment_calendar_pattern;
            case "layout/fragment_calendar_pattern_new_0":
                return R.layout.fragment_calendar_pattern_new;
            case "layout/fragment_coachs_0":
                return R.layout.fragment_coachs;
            case "layout/fragment_coachs_new2_0":
                return R.layout.fragment_coachs_new2;
            case "layout/fragment_ed_course_details_layout_0":
                return R.layout.fragment_ed_course_details_layout;
            case "layout/fragment_ed_evaluation_layout_0":
                return R.layout.fragment_ed_evaluation_layout;
            case "layout/fragment_ed_mine_0":
                return R.layout.fragment_ed_mine;
            case "layout/fragment_ed_sign_up_training_layout_0":
                return R.layout.fragment_ed_sign_up_training_layout;
            case "layout/fragment_ed_sign_up_training_list_layout_0":
                return R.layout.fragment_ed_sign_up_training_list_layout;
            case "layout/fragment_feed_back_0":
                return R.layout.fragment_feed_back;
            case "layout/fragment_find_0":
                return R.layout.fragment_find;
            case "layout/fragment_find_new_0":
                return R.layout.fragment_find_new;
            case "layout/fragment_food_bank_0":
                return R.layout.fragment_food_bank;
            case "layout/fragment_get_0":
                return R.layout.fragment_get;
            case "layout/fragment_goods_detail_0":
                return R.layout.fragment_goods_detail;
            case "layout/fragment_health_assessment_0":
                return R.layout.fragment_health_assessment;
            case "layout/fragment_help_stu_layout_0":
                return R.layout.fragment_help_stu_layout;
            case "layout/fragment_joined_0":
                return R.layout.fragment_joined;
            case "layout/fragment_knowledge_base_0":
                return R.layout.fragment_knowledge_base;
            case "layout/fragment_mine_new_0":
                return R.layout.fragment_mine_new;
            case "layout/fragment_recommend_0":
                return R.layout.fragment_recommend;
            case "layout/fragment_stu_coach_0":
                return R.layout.fragment_stu_coach;
            case "layout/fragment_system_setting_0":
                return R.layout.fragment_system_setting;
            case "layout/fragment_unget_0":
                return R.layout.fragment_unget;
            case "layout/fragment_update_password_0":
                return R.layout.fragment_update_password;
            case "layout/fragment_use_guide_0":
                return R.layout.fragment_use_guide;
            case "layout/fragment_user_evalua_layout_0":
                return R.layout.fragment_user_evalua_layout;
            case "layout/fragment_util_0":
                return R.layout.fragment_util;
            case "layout/fragment_util_new_0":
                return R.layout.fragment_util_new;
            // Include tags begin here. An included layout's root carries its own tag, and this
            // lookup treats it the same way as a screen's.
            case "layout/include_edit_code_0":
                return R.layout.include_edit_code;
            case "layout/include_edit_password_0":
                return R.layout.include_edit_password;
            case "layout/include_edit_password_second_0":
                return R.layout.include_edit_password_second;
            case "layout/include_edit_phone_0":
                return R.layout.include_edit_phone;
            case "layout/include_empty_state_0":
                return R.layout.include_empty_state;
            case "layout/include_have_coach_0":
                return R.layout.include_have_coach;
            case "layout/include_input_account_0":
                return R.layout.include_input_account;
            case "layout/include_input_code_0":
                return R.layout.include_input_code;
            case "layout/include_input_password_0":
                return R.layout.include_input_password;
            case "layout/include_main_tab_0":
                return R.layout.include_main_tab;
            case "layout/include_no_data_0":
                return R.layout.include_no_data;
            case "layout/include_rank_header_0":
                return R.layout.include_rank_header;
            // The five register include tags each return their own id, so a caller can still tell
            // which layout was inflated before getDataBinder sends all five to
            // IncludeRegisterInputBinding.
            case "layout/include_register_input_0":
                return R.layout.include_register_input;
            case "layout/include_register_code_0":
                return R.layout.include_register_code;
            case "layout/include_register_password_0":
                return R.layout.include_register_password;
            case "layout/include_register_email_0":
                return R.layout.include_register_email;
            case "layout/include_register_phone_0":
                return R.layout.include_register_phone;
            case "layout/include_title_manager_0":
                return R.layout.include_title_manager;
        }
        // Reached by any non-null tag that matched no case. The 0 it returns matches no case in
        // getDataBinder.
        return 0;
    }

    /**
     * Gives the text name for a binding property id. Only id 0 has a name here; every other id,
     * including negative ones, returns null.
     */
    String convertBrIdToString(int id) {
        // Worked cases: convertBrIdToString(0) returns "_all", and convertBrIdToString(7) or
        // convertBrIdToString(-1) returns null. Callers therefore get a name only for id 0 and
        // must handle null for any other id.
        return id == 0 ? "_all" : null;
    }
}
