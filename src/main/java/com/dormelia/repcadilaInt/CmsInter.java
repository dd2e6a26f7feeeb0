/*
 * Holds shared constants for this package: user-facing alert and confirmation texts, int codes for
 * screens and actions, byte values named _RMS_COLS, and one-character delimiter strings with their
 * ASCII codes. As interface fields, each one is implicitly public static final. Because the
 * interface has no access modifier, only types in com.dormelia.repcadilaInt can reference it.
 * Every field is a primitive or String set from a literal, so it is a compile-time constant that
 * gets inlined into the classes that read it; after changing a value, recompile all of those
 * classes. Several int codes share a value, and code comparing those values cannot tell such names
 * apart.
 */
package com.dormelia.repcadilaInt;

interface CmsInter {

	
	String SPACE=" ";
	String AT = "@";

	/**
	 * NULL is the byte 0 and has no relation to Java null. Unlisted and None are both 1, so a test
	 * against one also matches the other.
	 */
	byte NULL=0;
     byte Unlisted=1;
 	byte None=1;
	/**
	 * The embedded \n puts the question on its own line when the text is shown unchanged.
	 */
	String Al_Cnf_Fail="Partial data downloaded !\n Do you want to try again?";
	/** Alert Confirm Success */
	String Al_Cnf_Suc="System configured";
	/** Alert Confirm Failed */
	String Al_Fail="Failed to configure.Please try again";
	/** Alert Not reachable*/
	String Al_Error="Communication Error";
	
	String AL_INV_ST="Please enter a valid RxLvl";
	/**
	 * This text is identical to AL_Invalid_Pwd below. Editing one leaves the other as it was.
	 */
	String AL_INV_PASS="Enter valid password";
	String AL_STATUS_BLNK="RxLvl is mandatory if PD/PR is entered";
	String AL_PD_PR_MNDTRY="RxLvl cannot be entered if PD/PR is blank";
	String AL_PV_PD="Select either PD/PR field";
	String AL_MST_RXLVL="Rx Lvl is mandatory for target brands.";
	String AL_INV_MOB="Enter Valid Mobile No.";
	String AL_INV_PHO="Enter Valid Phone No.";
	String AL_INV_CLNT="Invalid Client ID!!";
	String AL_SYNC_SUC="Sync Successful";
	String AL_LIMI_DOB_RBL="Enter Valid Date of Birth.";
	String AL_SEL_BRAND="POB brands selection is mandatory";
	String AL_None_sel="None cannot be selected";
	
	/** Alert data*/
	String AL_Data="No data";
	/** Alert memory full*/
	String AL_Data_Full="Memory full";
	/** Alert Wrong Enrty*/
	String AL_Invalid_Pwd="Enter valid password";
	String AL_Blank="Enter mandatory field";
	String AL_Blank_Data="Blank entry not allowed";
	/** Alert No Menu */
	String AL_NO_Menu="Cannot Configure!\nPlease contact your administrator";
	/** Alert for no space*/
	String AL_Blank_Space="Space not allowed";
	/** Alert No Allow Date*/
	String AL_No_Allow_Date="No allow date available";
	/** Alert No Permission*/
	String AL_No_Per="No permission";
	
	/** Alert Invalid version*/
	String AL_Inv_Version="Invalid version,Perform Sync...";
	/** Alert Invalid role*/
	String AL_InvalidRole="Role Changed:Plz contact Adminstrator";
	/** Alert Invalid status*/
	String AL_IvalidStatus="Invalid status.Plz contact administrator";
	String AL_InvalidVersion="Invalid Version";
	String AL_InvalidInstanceID="User already configured";
	String AL_Pwd_Conf="It will take 30-45 mins to configure";
	
	String AL_chgPwd="Password has expired. Please change password.";
	String AL_Inv_Pwd="Invalid usercode/password";
	String AL_SRESP_NOK="Server response not ok";
	String AL_Pwd_Chng="Password changed";
	String AL_Setup="Setup password";
	String AL_Rec="No records";
	String AL_Save="Record saved";
	String AL_Save_Cnf="Do you want to save?";
	String AL_Len="Length should be min 4";
	String AL_Spe_Char="Special char not allowed";
	String AL_Inv_new_pwd="Please enter some other new password";
	String AL_Confirm_Pwd="New password and Confirm password mismatch!";
	String AL_Save_Error="Error in saving";
	String AL_NUM="Numbers not allowed";
	String AL_Mid_Space="Space in between not allowed";
	String AL_U_WANT_TO_DEL_ALLTXN="Do you want to delete all transactions?";
	String AL_Inv_old="Invalid old password";
	String AL_Zero="Zero entry not allowed";
	/**
	 * The quotes around Zero are typographic non-ASCII characters, so the source must be compiled
	 * with the encoding it was saved in, or the shown text comes out garbled.
	 */
	String AL_POB_MAD="POB should be entered compulsory either enter “Zero” or some amount";
	String AL_CHECK_UR_MSG_BOARD="Check your Message Board...";
	String AL_LOGOUT="Do You want to Logout?";
	String AL_UserDeleted="User deleted.";

	/** Alert Delete Confirm*/
	String AL_Delete="Do you want to delete ?";
	/** Alert Delete Fail*/
	String AL_Delete_Fail="Error in deleting";
	/** Alert Delete Success*/
	String AL_Delete_Succ="Deleted";
	/** Alert Exit*/
	String AL_Exit="Do you want to exit?";
	/** Alert No Session*/
	String AL_NO_SESSION="No Session";
	/** Alert Old New Password*/
	String AL_Old_New_Pwd="New/Old password should be different!";
	/** Alert No Time Spent*/
	String AL_NO_TIME_SPENT="No Time Spent";

	/** Alert Fr d Submit Suc*/
	String AL_FR_SUCC = "MTP submitted successfully";
	/** Alert Fr d Submit Un Suc*/
	String AL_FR_UNSUCC = "MTP submission failed";
	/** Alert sync date mismatch*/
	String AL_MisMatch="Server & mobile date mismatch!!";
	/** Alert transaction fail*/
	String AL_TRAN_FAIL="Transaction fail";
	/** Alert Date not swapped*/
	String AL_DT_SWP="Date not swapped.Please try again";

	// Invalid InstanceID
		String AL_Invalid_InstanceID="Inavlid Instance Id";
	
	String AL_BU_Change = "Territory/BU Changed,Perform Sync...";
	String AL_TE_Conf = "TE Changed...update..??";
	String AL_BU_Conf = "BU Changed...update..??";
	
	/**
	 * Int codes here are unique only where checked. For example, NCA and Sync_data are both 3, and
	 * MSG and dr_rcpa are both 7.
	 */
	int PLAN = 9;
	int SALES = 132;
	/** Message */
	int MSG=7;

	String AL_EXT_APP="Exiting application...";
	
	String err_msg="Error in updating";
	String sel_atleast="Please select User";
	String least_one_sku="Please enter values for atleast one SKU";
	String no_zero_allow="Zero value not allowed";
	/**
	 * The _RMS_COLS fields are bytes, so each must stay within -128..127; a literal above 127
	 * would not compile without a cast.
	 */
	byte partyData_RMS_COLS=6;
	byte terrdata_RMS_COLS=2;
	byte DAT__RMS_COLS=6;
	int STOCKIEST=33;
	byte  salesData_RMS_COLS = 30;
	int SETTINGS=11;
	/**
	 * AL_SNOT_REAC ends in ": " and AL_CON_ESTB_FAIL ends in a space, so text appended to either
	 * stays separated from the message.
	 */
	String AL_SNOT_REAC="Server not reachable: ";
	String AL_CON_ESTB_FAIL="Could not establish connection ";
	
	byte vdata_RMS_COLS=6;
	String AL_UPW_Fail = "Unable to change password.";
	String AL_Download="Please download data";
	

	String SYNCHRONIZE_DATA="Are you sure you want to synchronize...";

	String AL_INITIAL_SPC="Initial Space not allowed";
	String AL_NO_NCA_TYPE="No NCA Type";
	String AL_INV_EMAIL="Invalid format for email id.";
	/**
	 * The 366 in this message is plain text and is tied to no constant here. LEV_PREVDAR stops at
	 * "Than" with no trailing space.
	 */
	String LEV_FUTDAT="To Date Should not be greater than 366 days";
	String LEV_PREVDAR="From Date Should be Greater Than";

	/**
	 * Several of these codes repeat values defined later: Add_Dr and DR_ADDISSUE are both 23,
	 * Add_Ch and DR_CLOSE_ISUE are both 24, Feed_Ch and DR_PRDUCT_ACTI are both 20, and Feed_Dr
	 * equals DR_NEX_VISIT_PLN and close_issue at 28. A single switch can carry only one case label
	 * per value.
	 */
	int Sync_data=3;
	int EXP_CL=14;
	int EXIT=13;
	int Issue_Entry=32;
	int Remark_Leave=12;
	int Remark_NCA=16;
	int Remark_Stk=19;
	int Add_Ch=24;
	int Feed_Ch=20;
	int Feed_Dr=28;
	int Add_Dr=23;
	
	
	int CMN_VIEW=130;
	int NCA=3;
	int CMASTER=15;
	int HELP=17;


	/**Screen**/
	int PAST_REPORT=10;

	int DR_RCPA_INFO=30;
	int dr_rcpa=7;
	int par_last_det=5;
	int par_cus_inf=6;

	int DR_NEX_VISIT_PLN=28;
	int DR_ADDISSUE=23;
	int DR_CLOSE_ISUE=24;
	int DR_CLOSE_ISUE_DTL=286;
	int DR_PENDISUE_DTL=250;
	int CH_PENDINISUE_DTL=251;
	int close_issue=28;


	/**
	 * SWAP through SV_MAKE_SALES run consecutively from 350 to 355, so a new code placed in this
	 * group should avoid that range.
	 */
	int SWAP=350;
	int SV_SWAP=351;
	int SV_CH_DATE=352;
	int SV_MAKE_PLAN=353;
	int Freeze_Plan=354;
	int SV_MAKE_SALES=355;

	int MAKE_CLAIM=147;

	int EDIT_MAKE_CLAIM=212;

	int VIEW_PLAN=136;
	int MAKE_PLAN=137;
	int SAM_RECEIPT=140;
	int INP_RECEIPT=141;
	int VIEW_EXP=214;
	int MAKE_SALES=139;
	int MAKE_SALES_DATE=900;

	int LEAVEREQUEST=171;
	int ST_LAST_VISIT_DTL=252;
	
	
	int UPDATE_INFO=143;
	int DIARY=144;
	int MIS_CALL=151;
	int INBOX=152;
	int COMP_MSG=150;
	int COMP_MSG_WW=999;
	int DML=100;
	int MGR_COMM=105;
	int UNPLANNED=301;

	/**
	 * These four codes are consecutive, 701 through 704.
	 */
	int CONF_FST_TIM=701;
	int CPW_FST_TIM=702;
	int CPW_FRM_LST=703;
	int CPW_PWD_EXP=704;

	/** Alert Invalid status*/
	int INVALID_STATUS=-2;
	/** Alert status blank */
	int STATUS_BLANK=-1;
	/** Alert PD PR mandatory */
	int PD_PR_MNDTRY=-3;
	
	int SaleIR=48;
	int SaleEntry=49;
	
	//parsing
	String spec_parse_char_Not_all="Special char ( $   %   ^   ;   , )  not allowed";
	
	/**
	 * The bracket strings have matching char codes below: ASCI_OPEN_SQUARE is 91 and
	 * ASCI_CLOSE_SQUARE is 93.
	 */
	String START_BRACE="[";
	String END_BRACE="]";
	String TXNMSDDATA="TXN101";
	
	
	/**
	 * Each of these is a one-character String. The ASCI_ ints below hold the code of the same
	 * character, e.g. DOLLAR "$" is 36 and PIPE "|" is 124. A string form and its int form stay in
	 * step only if both are edited together.
	 */
	String QUESTION_MARK="?";
	String STAR="*";
	String LESS_THAN="<";
	String GREATER_THAN=">";
	String DOLLAR="$"; 
	String PIPE="|";
	String CAP="^";
	String TILD="~";
	String COMMA=",";
	String UNDERSCORE="_";
	String EXLAMETORY="!";
	String FSLASH="/";
	String COLAN=":";
	
	/**
	 * Each value is the ASCII code point of its character, so (char) ASCI_COMMA equals ','. Every
	 * character listed in spec_parse_char_Not_all ($ % ^ ; ,) has a constant here: 36, 37, 94, 59
	 * and 44.
	 */
	int ASCI_DOLLAR=36;
	int ASCI_OPEN_SQUARE=91;
	int ASCI_CLOSE_SQUARE=93;
	int ASCI_PERCENT=37;
	int ASCI_PIPE=124;
	int ASCI_TILD=126;
	int ASCI_QMARK=63;
	int ASCI_LESS_THAN=60;
	int ASCI_GRATR_THAN=62;
	int ASCI_CAP=94;
	int ASCI_COMMA=44;
	int ASCI_UNCOMMA=96;
	int ASCI_SEMICOLON=59;
	int ASCI_FSLASH=47;
	int ASCI_EXCLAMATION=33;
	int ASCI_COLON=58;
	
	
	/**
	 * CH_RCPA and DR_RCPA are both 99, so a comparison against either accepts both.
	 */
	int CRM=134;
	int TOUR_PLAN_CUST_LST=255;
	int TOUR_PALN_CUST_NEX_VPLN=256;
	int CH_RCPA=99;
	int DR_RCPA=99;
	
	int CALLS=2;
	/**
	 * CHEMIST shares 32 with Issue_Entry.
	 */
	int CHEMIST=32;
	int DOCTOR=31;
	
	int PAST_REPORT_CUST_LST=257;
	int PAST_REPORT_LST=258;
	int PAST_REPORT_CUST_INFO=259;
	int PAST_REPORT_NCA=272;
	int PAST_REPORT_NCA_INFO=273;
	int PAST_REPORT_REMK_INFO=274;
	int PAST_REPORT_LEV_INFO=275;
	int PAST_REPORT_LEAVE=276;
	int PAST_REPORT_REMARK=277;

	int CAMP_COVERED_LST=260;
	int CAMP_MISED_LST=261;
	int CAMP_MISED_CUST_NEX_VPLAN=262;
	
	int LEV_INTMATION=84;
	int DATE_MISS=296;
	int DR_JW=25;
	int ADD_DOC=88;
	int DEL_DOC=89;
	int LST_CHEM=90;
	int DELST_CHEM=91;
	int DR_FEDBCK=22;
	int DR_GPI_DIST=21;
	int CUST_COUNT_DTL=86;
	int DR_CUST_INFO=87;
	int DR_VISIT_DTL=18;
	int DR_LAST_VISIT_DETAIL=37;
	int DR_PENDING_ISUE=29;
	int DR_INFO=40;
	int DR_PRDUCT_ACTI=20;
	int DR_PCP=19;
	int DR_PODUCT_FEADBACK=92;
	int CH_INFO=41;
	int RCPA_COMMENT=285;
	int DR_PODUCT_FEADBACK_INFO=288;
	
	int PATCH_MISS=196;
	int CH_VISIT_DTL=35;
	/**
	 * CH_NEX_VISIT_PLN and CH_LAST_VISIT_DETAIL are both 38.
	 */
	int CH_NEX_VISIT_PLN=38;
	int CH_LAST_VISIT_DETAIL=38;
	int CH_PENDING_ISUE=39;
	int CH_PCP=36;
	int CH_GPI=94;
	int CH_ODER=93;
	/**
	 * CH_CUST_INFO shares 88 with ADD_DOC.
	 */
	int CH_CUST_INFO=88;
	int CH_JW=98;
	int CH_FEDBCK=95;
	int DUP=103;
	
	int CHNGE_DATE=300;
	int DAILY_EXP=198;
	int DAILY_EXP_DONE=199;
	int CHNGE_DATE_Sales=310;
	
	/** Alert stockist not available*/
	String Al_No_Stk="Stockist not available.";
	int DPD=101;
	int DPC=102;
	
		int DR_GEOTAG=166;
		/**
		 * GEOTAG shares 164 with CLOSE_ISUE_DTL.
		 */
		int GEOTAG=164;
		int INVENTORY=133;
		int ISUE_CLOSED=165;
		int EXP_SUMM=215;
		int VIEW_CLAIM=148;
		int VIEW_SALES=138;
		int CLOSE_ISUE=163;
		int CH_GEOTAG=167;
		int MED_ROYALE=127;
		int NEW_MESSAGE=117;
		int ALL_MESSAGE=118;
		
		int EDIT_DR=129;
		int EDIT_DR_FORM=293;
		
		int SAVE_DATA_SYN=4;
		int TOOLS=135;
		int CLOSE_ISUE_DTL=164;
		int NCA_FEDBCK=80;
		int NCA_JW=81;
		int NCA_REMK=82;
		
		int GEOTAG_MGEO=162;
		int GEOTAG_RPT_CODE=104;
		

		/**
		 * MAKE_TOUR_PLAN_CUST_LST shares 256 with TOUR_PALN_CUST_NEX_VPLN.
		 */
		int MAKE_TOUR_PLAN_CUST_LST=256;
		
		int MIS_CALL_CUST_LST=253;
		int MIS_CAL_CUST_NEX_VPLN=254;
		
		int MONTHLY_EXP=149;
		
		int CHGPWD=142;
		
		int GetNextDate=155;

		String Ft_tt_check="From town and To town cannot be same!";
		
		int skipped_Party=222;
		
		byte brandData_RMS_COLS=3;
		byte chemData_RMS_COLS=5;
		byte ww_RMS_COLS=24;
		byte sys00_RMS_COLS=5;
		byte sys01_RMS_COLS=16;
		byte cmpBrData_RMS_COLS=4;
		byte nfd_RMS_COLS=15;
		byte patchData_RMS_COLS=4;
		
		/**
		 * SYNCHRONIZE is 800 and Sync_data is 3, so the two are separate codes despite their
		 * similar names.
		 */
		int SYNCHRONIZE=800;
		
 }
