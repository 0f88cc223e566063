package layouts;

import ru.almeto.modern.calculator.noads.R;

public final class AppStrings {
  public static final int consent = R.string.consent;
  public static final int privacyPolicy = R.string.privacy_policy;
  public static final int privacyPolicyUrl = R.string.privacy_policy_url;
  public static final int termsAndConditions = R.string.terms_and_conditions;
  public static final int termsAndConditionsUrl = R.string.terms_and_conditions_url;
}
