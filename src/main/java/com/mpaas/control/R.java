package com.mpaas.control;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-control-license")
public final class R {
	@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-control-license")
	public static final class attr {
	}

	@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-control-license")
	public static final class string {
		public static final int license_tip_illegal = 0x60010000;
		public static final int license_tip_illegal_overdue = 0x60010001;
		public static final int license_tip_illegal_properties = 0x60010002;
		public static final int license_tip_illegal_success = 0x60010003;
		public static final int license_tip_illegal_trial = 0x60010004;
		public static final int license_tip_illegal_version = 0x60010005;
	}
}
