/*
 * Shows a service agreement screen. onCreate inflates a fixed layout, wires the header title and
 * back button, and fills the two agreement text views that the layout already holds. It then
 * builds the remaining section headings, paragraphs, spacers and signature line in code and adds
 * them to a RelativeLayout container. Each new view gets a resource id and a BELOW rule naming the
 * id of the view before it, so this chain of ids, not the order of addView calls, sets the
 * vertical order. All text is hard-coded, and nothing survives onCreate except the two header
 * fields.
 */
package com.cytemex.tonguetwister;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;


/**
 * Holds no agreement data of its own. Each run of onCreate rebuilds the whole agreement from
 * scratch, so every edit to the text or layout happens inside that method.
 */
public class UserClauseActivity extends AppCompatActivity {
    /**
     * Title text view in the inflated header. It is kept as a field, though only onCreate touches
     * it.
     */
    private TextView titleView;
    /**
     * Back control in the inflated header. Its click listener ends this activity.
     */
    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before every findViewById below, because those lookups search this inflated
        // layout. A lookup for an id the layout lacks returns null, and the setText or
        // setOnClickListener call that follows would then throw.
        setContentView(R.layout.clause_user_activity_layout);

        titleView = findViewById(R.id.title);
        titleView.setText("用户服务协议");
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish() closes this activity, and the previous activity in the task comes back
                // into view, the same result as the system back action.
                finish();
            }
        });
        // Must be a RelativeLayout because every rule below is a RelativeLayout.LayoutParams BELOW
        // rule. Those rules only resolve against siblings, so clause_detail has to be a direct
        // child of this container for the first heading to anchor to it.
        final RelativeLayout container = findViewById(R.id.containerView);

        TextView title = findViewById(R.id.clause_title);
        title.setText("用户服务协议");

        TextView detail = findViewById(R.id.clause_detail);
        // This paragraph and most of the later ones end with a newline. That adds an empty text
        // line inside each view, which widens the gap to the next heading beyond the 10 px margin.
        detail.setText("您在使用星河软件集团（以下简称“星河软件”）提供的产品或服务前，请您仔细阅读《用户服务协议》（以下简称“本协议”），如您对本协议的内容有任何疑问请及时咨询星河软件（您可以通过contact@xinghe-soft.example联系我们）。当您按照页面提示阅读并同意本协议后，即表示您已充分阅读、理解并接受本协议的全部内容，您接受并将遵守本协议约定。若您不同意本协议，请您立即停止使用星河软件提供的全部服务。\n");

        //第一段
        TextView titleContent1 = new TextView(this);

        // The id has to be set before the view is laid out, because the next paragraph's BELOW
        // rule refers to clause_title1. Every later view repeats this pattern with its own id.
        titleContent1.setId(R.id.clause_title1);
        // WRAP_CONTENT width still lets long text wrap at the container's width. The paragraphs
        // below rely on this to break into multiple lines.
        RelativeLayout.LayoutParams titContent1Param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // setMargins takes raw pixels, not dp. At density 3.0 this 10 px top gap is about 3.3 dp,
        // so the visible spacing changes from screen to screen.
        titContent1Param.setMargins(0, 10, 0, 0);
        // This rule starts the chain. Each following view names the id of the one just above it,
        // so inserting a section means re-pointing the rule of the view that comes after it.
        titContent1Param.addRule(RelativeLayout.BELOW, R.id.clause_detail);
        titleContent1.setLayoutParams(titContent1Param);
        // Resolves the black color resource through the activity's resources. All text views added
        // below use the same color.
        titleContent1.setTextColor(getResources().getColor(R.color.black));
        // Sets the size in dp, not sp, so 15 dp is 30 px at density 2.0 and does not follow the
        // user's font-scale setting.
        titleContent1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
        titleContent1.setText("1 服务说明");
        // Only the heading views get the bold default typeface. The paragraph views keep the
        // normal style, which is what visually separates headings from body text.
        titleContent1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // Adding the view here only attaches it. Its final position comes from the BELOW rule,
        // resolved when the container is measured.
        container.addView(titleContent1);

        TextView contentDetail1 = new TextView(this);
        contentDetail1.setId(R.id.clause_content1_1);
        RelativeLayout.LayoutParams contDetail1Param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contDetail1Param.setMargins(0, 10, 0, 0);
        contDetail1Param.addRule(RelativeLayout.BELOW, R.id.clause_title1);
        contentDetail1.setLayoutParams(contDetail1Param);
        contentDetail1.setTextColor(getResources().getColor(R.color.black));
        contentDetail1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
        contentDetail1.setText("星河软件旗下系列产品皆为您提供生活工具服务及多元化的产品体验，同时亦和第三方合作提供更丰富的服务。星河软件会根据自身业务发展不时的调整服务内容或产品结构以便为您提供更优质的体验。\n");
        container.addView(contentDetail1);

        TextView titleContent2 = new TextView(this);

        titleContent2.setId(R.id.clause_title2);
        RelativeLayout.LayoutParams titContent2Param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titContent2Param.setMargins(0, 10, 0, 0);
        // Section 2's heading hangs below section 1's paragraph. This is how each numbered section
        // follows the one before it.
        titContent2Param.addRule(RelativeLayout.BELOW, R.id.clause_content1_1);
        titleContent2.setLayoutParams(titContent2Param);
        titleContent2.setTextColor(getResources().getColor(R.color.black));
        titleContent2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
        titleContent2.setText("2 用户权利及义务");
        titleContent2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        container.addView(titleContent2);

        TextView contentDetail2 = new TextView(this);
        contentDetail2.setId(R.id.clause_content2_1);
        RelativeLayout.LayoutParams contDetail2Param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contDetail2Param.setMargins(0, 10, 0, 0);
        contDetail2Param.addRule(RelativeLayout.BELOW, R.id.clause_title2);
        contentDetail2.setLayoutParams(contDetail2Param);
        contentDetail2.setTextColor(getResources().getColor(R.color.black));
        contentDetail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
        // Four numbered subclauses are joined by newlines in one text view. They therefore share a
        // single anchor id, and the next heading sits below the whole block.
        contentDetail2.setText("2.1 星河软件帐号的所有权归星河软件所有，用户完成申请注册手续后，获得星河软件帐号的使用权，该使用权仅属于初始申请注册人，禁止赠与、租用、转让或售卖。星河软件因经营需要，有权回收用户的星河软件帐号。\n" +
                "2.2 用户有权更改、删除在星河软件上的个人资料、注册信息及传送内容等，但需注意，删除有关信息的同时也会删除任何您储存在系统中的信息。用户需承担该风险。\n" +
                "2.3 用户有责任妥善保管注册帐号信息及帐号密码的安全，用户需要对注册帐号以及密码下的行为承担法律责任。用户同意在任何情况下不使用其他成员的帐号或密码。在您怀疑他人在使用您的帐号或密码时，您同意立即通知星河软件。\n" +
                "2.4 用户应遵守本协议的各项条款，正确适当地使用本服务，如因用户违反本协议中的任何条款，星河软件有权依据协议终止对违约用户星河软件帐号提供服务。同时，星河软件保留在任何时候收回星河软件帐号、用户名的权利。\n");
        container.addView(contentDetail2);

        TextView titleContent3 = new TextView(this);

        titleContent3.setId(R.id.clause_title3);
        RelativeLayout.LayoutParams titContent3Param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titContent3Param.setMargins(0, 10, 0, 0);
        // Anchors section 3's heading to the section 2 paragraph view, clause_content2_1.
        titContent3Param.addRule(RelativeLayout.BELOW, R.id.clause_content2_1);
        titleContent3.setLayoutParams(titContent3Param);
        titleContent3.setTextColor(getResources().getColor(R.color.black));
        titleContent3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
        titleContent3.setText("3 隐私声明");
        titleContent3.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        container.addView(titleContent3);

        TextView contentDetail3 = new TextView(this);
        contentDetail3.setId(R.id.clause_content3_1);
        RelativeLayout.LayoutParams contDetail3Param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contDetail3Param.setMargins(0, 10, 0, 0);
        contDetail3Param.addRule(RelativeLayout.BELOW, R.id.clause_title3);
        contentDetail3.setLayoutParams(contDetail3Param);
        contentDetail3.setTextColor(getResources().getColor(R.color.black));
        contentDetail3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
        // This is the longest block: subclauses 3.1 to 3.5, with their numbered lists, are
        // concatenated into one string for one text view. Splitting it into several views would
        // need new ids and rewired BELOW rules.
        contentDetail3.setText("3.1 我们收集您的信息\n" +
                "当我们需要能识别您身份的信息（个人信息）或者可以与您联系的信息时，我们会征求您的同意。通常，在您使用星河软件在线服务是，我们会请求您提供这些信息。这些信息通常包括：\n" +
                "(1)您的大致位置；\n" + "(2)其它根据您使用星河软件的需要调取的其他信息，包括但不限于您的设备以及您设备中其它应用软件中记载的信息等。\n"
                + "3.2 我们使用您的信息\n" +
                "星河软件会在法律要求或符合星河软件相关服务条款、软件使用许可协议约定的情况下使用您的个人信息，我们可能将在向您提供服务的过程之中所收集的信息用作下列用途：\n" +
                "(1)向您提供服务；\n" +
                "(2)在我们提供服务时，用于身份验证、客户服务、安全防范、诈骗监测、存档和备份用途，确保我们向您提供的产品和服务的安全性；帮助我们设计新服务，改善我们现有服务；\n" +
                "(3)使我们更加了解您如何接入和使用我们的服务，从而针对性地回应您的个性化需求，例如语言设定、位置设定、个性化的帮助服务和指示，或对您和其他用户作出其他方面的回应；\n" +
                "(4)向您提供与您更加相关的广告以替代普遍投放的广告；\n" +
                "(5)评估我们服务中的广告和其他促销及推广活动的效果，并加以改善；\n" +
                "(6)软件认证或管理软件升级；\n" +
                "(7)让您参与有关我们产品和服务的调查。\n" +
                "为了让您有更好的体验、改善我们的服务或您同意的其他用途，在符合相关法律法规的前提下，我们可能将通过某一项服务所收集的信息，以汇集信息或者个性化的方式，用于我们的其他服务。例如，在您使用我们的一项服务时所收集的信息，可能在另一服务中用于向您提供特定内容，或向您展示与您相关的、非普遍推送的信息。如果我们在相关服务中提供了相应选项，您也可以授权我们将该服务所提供和储存的信息用于我们的其他服务。\n" +
                "3.3 我们保护您的信息\n" +
                "我们严格保护您的个人信息安全。我们使用各种安全技术或程序来保护您的个人信息不被未经授权的访问、使用和泄露。星河软件将按照法律法规及相关政策的要求保护您的信息，并按照法律法规关于保密的要求处理相关的信息。\n" +
                "3.4 未成年人隐私保护\n" +
                "星河软件重视对未成年人个人隐私信息的保护。任何18岁以下的未成年人注册账号或使用本服务应事先取得家长或其法定监护人（以下简称“监护人”）的书面同意。除根据法律法规的规定及有权机关的指示披露外，我公司不会使用向任何第三方透露未成年人的个人隐私信息。\n" +
                "3.5 如果您对我们的隐私保护有任何质疑或者您认为您的隐私涉嫌被故意泄露，您随时可以通过contact@xinghe-soft.example联系我们，我们将根据您的情况及时为您处理。\n");
        container.addView(contentDetail3);

        TextView titleContent4 = new TextView(this);

        titleContent4.setId(R.id.clause_title4);
        RelativeLayout.LayoutParams titContent4Param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titContent4Param.setMargins(0, 10, 0, 0);
        // Section 4's heading follows the section 3 paragraph view, keeping the chain unbroken.
        titContent4Param.addRule(RelativeLayout.BELOW, R.id.clause_content3_1);
        titleContent4.setLayoutParams(titContent4Param);
        titleContent4.setTextColor(getResources().getColor(R.color.black));
        titleContent4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
        titleContent4.setText("4 免责声明");
        titleContent4.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        container.addView(titleContent4);

        TextView contentDetail4 = new TextView(this);
        contentDetail4.setId(R.id.clause_content4_1);
        RelativeLayout.LayoutParams contDetail4Param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contDetail4Param.setMargins(0, 10, 0, 0);
        contDetail4Param.addRule(RelativeLayout.BELOW, R.id.clause_title4);
        contentDetail4.setLayoutParams(contDetail4Param);
        contentDetail4.setTextColor(getResources().getColor(R.color.black));
        contentDetail4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
        // Subclauses 4.1 to 4.8, including the list under 4.8, are concatenated into a single
        // string shown by one view.
        contentDetail4.setText("4.1 用户违反本协议或相关服务条款的规定，导致或产生的任何第三方主张的任何索赔、要求或损失，星河软件及合作单位不承担责任。\n" +
                "4.2 用户因第三方如电信部门的通讯线路故障、技术问题等及其他各种不可抗力因素而遭受的一切损失，星河软件及合作单位不承担责任。\n" +
                "4.3 本服务同大多数互联网服务一样，受包括但不限于用户原因、网络服务质量、社会环境因素等的差异影响，可能受到各种安全问题的侵扰，如用户下载安装的其它软件或访问的其他网站中含有病毒，威胁到用户计算机信息和数据的安全，继而影响本服务的正常使用等等。用户应加强信息安全保护意识，以免遭受损失和骚扰。\n" +
                "4.4 用户须明白，使用本服务因涉及Internet服务，可能会受到各个环节不稳定因素的影响。因此，本服务存在因不可抗力、计算机病毒或者黑客攻击、系统不稳定、用户所在位置、用户关机以及其他任何技术、互联网络、通讯线路原因等造成的服务不能满足用户要求的风险。用户须承担以上风险，星河软件不作担保。\n" +
                "4.5 用户须明白，在使用本服务过程中存在有来自任何他人的包括威胁性的、诽谤性的、令人反感的非法内容行为、对他人权利的侵犯的匿名或冒名的信息的风险，用户须承担以上风险，星河软件和合作公司对本服务不作任何类型的担保，不论是明确的或隐含的，包括所有有关信息真实性、适当性、适于某一特定用途、所有权和非侵权性的默示担保和条件，对因此导致任何因用户不正当或非法使用服务产生的直接、间接、偶然、特殊及后续的损害，不承担任何责任。\n" +
                "4.6 星河软件定义的信息内容包括：文字、软件、声音、相片、录像、图表；在广告中全部内容；星河软件为用户提供的商业信息，所有这些内容受版权、 商标权、和其它知识产权和所有权法律的保护。所以，用户只能在星河软件和广告商授权下才能使用这些内容，而不能擅自复制、修改、编纂这些内容、或创造与内容有关的衍生产品。\n" +
                "4.7 在任何情况下，星河软件均不对任何间接性、后果性、惩罚性、偶然性、特殊性或刑罚性的损害，包括因用户使用星河软件服务而遭受的利润损失，承担责任（即使星河软件已被告知该等损失的可能性亦然）。尽管本协议中可能含有相悖的规定，星河软件对您承担的全部责任，无论因何原因或何种行为方式，始终不超过您在成员期内因使用星河软件服务而支付给星河软件的费用(如有)。\n" +
                "4.8 就下列相关事宜的发生，星河软件不承担任何法律责任：\n" +
                "(1) 星河软件根据法律规定或相关政府的要求提供您的个人信息；\n" +
                "(2) 由于您将用户密码告知他人或与他人共享注册帐户，由此导致的任何个人信息的泄漏，或其他非因星河软件原因导致的个人信息的泄漏；\n" +
                "(3) 任何第三方根据星河软件各服务条款及声明中所列明的情况使用您的个人信息，由此所产生的纠纷；\n" +
                "(4) 任何由于黑客攻击、电脑病毒侵入或政府管制而造成的暂时性网站关闭；\n" +
                "(5) 因不可抗力导致的任何后果；\n" +
                "(6) 星河软件在各服务条款及声明中列明的使用方式或免责情形。\n");
        container.addView(contentDetail4);

        TextView titleContent5 = new TextView(this);

        titleContent5.setId(R.id.clause_title5);
        RelativeLayout.LayoutParams titContent5Param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titContent5Param.setMargins(0, 10, 0, 0);
        titContent5Param.addRule(RelativeLayout.BELOW, R.id.clause_content4_1);
        titleContent5.setLayoutParams(titContent5Param);
        titleContent5.setTextColor(getResources().getColor(R.color.black));
        titleContent5.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
        titleContent5.setText("5 知识产权保护");
        titleContent5.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        container.addView(titleContent5);

        TextView contentDetail5 = new TextView(this);
        contentDetail5.setId(R.id.clause_content5_1);
        RelativeLayout.LayoutParams contDetail5Param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contDetail5Param.setMargins(0, 10, 0, 0);
        contDetail5Param.addRule(RelativeLayout.BELOW, R.id.clause_title5);
        contentDetail5.setLayoutParams(contDetail5Param);
        contentDetail5.setTextColor(getResources().getColor(R.color.black));
        contentDetail5.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
        // Unlike the earlier paragraphs, this string has no trailing newline. The spacer view
        // added next supplies the gap before the signature line instead.
        contentDetail5.setText("5.1 知识产权声明\n" +
                "(1) 本“软件”是由星河软件开发。“软件”的一切版权、商标权、专利权、商业秘密等知识产权，以及与“软件”相关的所有信息内容，包括但不限于：文字表述及其组合、图标、图饰、图表、色彩、界面设计、版面框架、有关数据、印刷材料、或电子文档等均受中华人民共和国著作权法、商标法、专利法、反不正当竞争法和相应的国际条约以及其他知识产权法律法规的保护，除涉及第三方授权的软件或技术外，星河软件享有上述知识产权；\n" +
                "(2) 未经星河软件书面同意，用户不得为任何营利性或非营利性的目的自行实施、利用、转让或许可任何三方实施、利用、转让上述知识产权，星河软件保留追究上述未经许可行为的权利。\n" +
                "5.2 “软件”授权范围\n" +
                "(1)用户可以为非商业目的在单一台终端设备上安装、使用、显示、运行本“软件”。用户不得为商业运营目的安装、使用、运行本“软件”，不可以对该软件或者该软件运行过程中释放到任何计算机终端内存中的数据及该软件运行过程中客户端与服务器端的交互数据进行复制、更改、修改、挂接运行或创作任何衍生作品，形式包括但不限于使用插件、外挂或非经授权的第三方工具/服务接入本“软件”和相关系统；\n" +
                "(2) 用户不得未经星河软件许可，将本“软件”安装在未经星河软件明示许可的其他终端设备上。包括但不限于机顶盒、手持设备、电话、无线上网机、游戏机、电视机、DVD机等；\n" +
                "(3) 保留权利：未明示授权的其他一切权利仍归星河软件所有，用户使用其他权利时须另外取得星河软件的书面同意。");
        container.addView(contentDetail5);

        TextView contentDetail5dis1 = new TextView(this);
        contentDetail5dis1.setId(R.id.clause_content5_dis1);
        RelativeLayout.LayoutParams contDetail5dis1Param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contDetail5dis1Param.setMargins(0, 10, 0, 0);
        // The spacer hangs below the last section's paragraph and serves as the anchor for the
        // signature line.
        contDetail5dis1Param.addRule(RelativeLayout.BELOW, R.id.clause_content5_1);
        contentDetail5dis1.setLayoutParams(contDetail5dis1Param);
        contentDetail5dis1.setTextColor(getResources().getColor(R.color.black));
        contentDetail5dis1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
        // A single space gives this otherwise blank view the height of one 15 dp text line. That
        // height plus the 10 px margin forms the gap above the signature.
        contentDetail5dis1.setText(" ");
        container.addView(contentDetail5dis1);

        TextView contentDetailCompany = new TextView(this);
        contentDetailCompany.setId(R.id.clause_content_company);
        RelativeLayout.LayoutParams contentDetailCompanyParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentDetailCompanyParam.setMargins(0, 10, 0, 0);
        contentDetailCompanyParam.addRule(RelativeLayout.BELOW, R.id.clause_content5_dis1);
        contentDetailCompany.setLayoutParams(contentDetailCompanyParam);
        contentDetailCompany.setTextColor(getResources().getColor(R.color.black));
        contentDetailCompany.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
        contentDetailCompany.setText("星河数码集团");
        // Gravity.RIGHT right-aligns the signature text within the full-width view.
        contentDetailCompany.setGravity(Gravity.RIGHT);
        container.addView(contentDetailCompany);

        TextView contentDetail5dis2 = new TextView(this);
        contentDetail5dis2.setId(R.id.clause_content5_dis2);
        RelativeLayout.LayoutParams contDetail5dis2Param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contDetail5dis2Param.setMargins(0, 10, 0, 0);
        // This trailing spacer anchors to the signature line, so it is always the last view in the
        // chain.
        contDetail5dis2Param.addRule(RelativeLayout.BELOW, R.id.clause_content_company);
        contentDetail5dis2.setLayoutParams(contDetail5dis2Param);
        contentDetail5dis2.setTextColor(getResources().getColor(R.color.black));
        contentDetail5dis2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
        contentDetail5dis2.setText(" ");
        container.addView(contentDetail5dis2);
    }
}
