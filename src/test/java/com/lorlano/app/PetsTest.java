/*
 * Drives the pet screens end to end under Robolectric. Each test logs in through DataManager and
 * opens a screen with Host. It then taps views and checks both the texts shown and the JSON bodies
 * the screens send to StubServer, whose canned replies the screens render. Screens that start
 * other screens are followed through Host.nextStarted and openNext. Picker results are fed back to
 * the form with receiveResult. Tests that change a reply call StubServer.answer before the request
 * goes out, and call StubServer.clear before a step whose request body they read, so that the read
 * comes from that step.
 */
package com.lorlano.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iasii.app.citylist.activity.PetTypeListAct;
import com.lorlano.app.activity.AddPetActivity;
import com.lorlano.app.activity.ChipSearchActivity;
import com.lorlano.app.activity.MyPetsActivity;
import com.lorlano.app.activity.PetChangeActivity;
import com.lorlano.app.activity.PetMainActivity;
import com.lorlano.app.activity.RecordActivity;
import com.lorlano.app.activity.RecordTypeAct;
import com.lorlano.app.activity.TreatActivity;
import com.lorlano.app.activity.TreatItemShowActivity;
import com.lorlano.app.activity.games.GameHealthCodeActivity;
import com.lorlano.app.activity.games.MyPetInfoActivity;
import com.lorlano.app.activity.games.PetRecordActivity;
import com.lorlano.app.data.game.HCResult;
import com.lorlano.app.activity.yelj.PetDetailNoInfoActivity;
import com.lorlano.app.activity.yelj.PublishAtPerActivity;
import com.lorlano.app.activity.yelj.ShowMenuActivity;
import com.lorlano.app.bean.Account;
import com.lorlano.app.bean.PetInfo;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.bean.RecordListData;
import com.lorlano.app.bean.yelj.FetchRecorListResult;
import com.lorlano.app.db.DataManager;
import com.lorlano.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** J19 my pets, J20 transfer, J21 pet page and health code, J22 records, J23 treatment, J24 chip search. */
@RunWith(RobolectricTestRunner.class)
public class PetsTest {

    /**
     * Each test builds its own login, replies and screens on top of what Host.reset leaves.
     */
    @Before
    public void setUp() throws Exception {
        Host.reset();
    }

    /** Logs in as user 1001 the way the start leaves it. */
    private static void login() throws Exception {
        // The account, a profile parsed from JSON (uid 1001, checked 1, role 0) and a token are
        // stored before Host.start, so the screens opened later find a logged-in user; uid 1001 is
        // what the /dog/list body is checked for.
        Account account = new Account();
        account.setUsername("13800001234");
        account.setPlatform("android");
        DataManager.getInstance().saveAccount(account);
        DataManager.getInstance().saveProfile(new Gson().fromJson("{\"uid\":1001,\"checked\":1,\"role\":0}", Profile.class));
        DataManager.getInstance().saveToken("tk1");
        Host.start();
        // Takes the intent started during Host.start, so that a test's next openNext or
        // nextStarted sees only what the test's own taps start.
        Host.nextStarted();
    }

    /**
     * Opens the pets screen, letting the pet list reply arrive before the first frame (as it does on
     * a phone): under Robolectric a reply landing during that frame is handled before the gallery's
     * pending selection, which then selects a pet before its record tab is attached.
     */
    private static Activity openPets() throws Exception {
        ActivityController<PetMainActivity> controller =
                Robolectric.buildActivity(PetMainActivity.class, new Intent(Host.app(), PetMainActivity.class)).create().start();
        // The order matters: create and start first so the list request goes out, settle its
        // reply, and only then postCreate, resume and make the screen visible.
        Host.sent("/dog/list");
        Host.settle(300);
        controller.postCreate(null).resume().visible();
        Host.settle(300);
        return controller.get();
    }

    /**
     * Compares class names before opening. If nothing was started, nextStarted gives null and
     * getComponent throws instead of reporting a mismatch.
     */
    private static Activity openNext(Class<?> expected) throws Exception {
        Intent next = Host.nextStarted();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Host.open(next);
    }

    /**
     * Needs an exact match on one of the screen's texts and checks once with no waiting; callers
     * that need the screen to catch up wrap it in Host.waitFor.
     */
    private static boolean shows(Activity activity, String text) {
        return Host.texts(activity).contains(text);
    }

    /**
     * The id must belong to a TextView or a subclass of it; a missing id throws a
     * NullPointerException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Builds the row view from the adapter and passes position as both position and id, then
     * settles for 100 ms so the click's follow-up has run before the caller checks.
     */
    private static void clickRow(ListView list, int position) throws Exception {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Host.settle(100);
    }

    /** Taps the button with this text on the dialog shown last. */
    private static void dialogButton(String label) throws Exception {
        // Searches the latest dialog's whole decor view by text, so it finds the button whether
        // the dialog is an AlertDialog or a custom layout; a missing label fails with the label as
        // message.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View button = find(dialog.getWindow().getDecorView(), label);
        assertNotNull(label, button);
        button.performClick();
        Host.settle(100);
    }

    /**
     * Depth-first search. A view matches if it is a TextView (buttons count, being subclasses)
     * whose text equals the label exactly. Children are tried in order, the first match wins, and
     * null comes back if none matches.
     */
    private static View find(View view, String label) {
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Reads the fixture served for record/list. Index 0 is the record edited and deleted below
     * (recordid 501); index 1 is the treatment record.
     */
    private static RecordListData record(int index) {
        return Host.data("record/list", FetchRecorListResult.class).getData().get(index);
    }

    @Test
    public void myPetsListEditAndDelete() throws Exception {
        login();
        // The save reply echoes pet 201 under its new name.
        StubServer.answer("/dog/save", "{\"state\":0,\"data\":{\"petid\":201,\"name\":\"豆豆二号\",\"sex\":1,\"classify\":1,\"varieties\":12}}");
        final Activity pets = openPets();
        // The list is asked for with the logged-in uid. The first pet, 201, is then selected and
        // its first page of records (start 0, size 10) requested.
        assertTrue(Host.sent("/dog/list").body.contains("\"uid\":1001"));
        assertTrue(Host.waitFor(() -> "豆豆".equals(text(pets, R.id.name_two))));
        assertEquals("{\"petid\":201,\"start\":0,\"size\":10}", Host.sent("/record/list").body);
        assertTrue(Host.waitFor(() -> shows(pets, "疫苗    实施时间：2024-04-01")));

        // edit_imb opens the menu screen, and mange_pet in it leads to the pet list.
        Host.click(pets, R.id.edit_imb);
        Activity menu = openNext(ShowMenuActivity.class);
        Host.click(menu, R.id.mange_pet);
        final MyPetsActivity myPets = (MyPetsActivity) openNext(MyPetsActivity.class);
        assertTrue(Host.waitFor(() -> shows(myPets, "咪咪")));
        assertTrue(shows(myPets, "豆豆"));

        // tap a pet: its form opens filled in; pick a breed, rename, save
        ListView list = (ListView) myPets.findViewById(R.id.petlist);
        // Row 1 is 豆豆 (petid 201); the long press below uses row 2, 咪咪 (petid 202).
        clickRow(list, 1);
        AddPetActivity edit = (AddPetActivity) openNext(AddPetActivity.class);
        assertEquals("豆豆", text(edit, R.id.petname_editor));
        assertEquals("金毛", text(edit, R.id.petkindTv));
        Host.click(edit, R.id.type_dog_layout);
        Intent pick = Host.nextStarted();
        Activity breeds = Host.open(pick);
        assertEquals(PetTypeListAct.class.getName(), pick.getComponent().getClassName());
        // The recommended section is listed before the letter sections.
        assertTrue(Host.texts(breeds).indexOf("推荐") < Host.texts(breeds).indexOf("J"));
        // Row 1 of the breed list is the breed already on the form, so the kind text stays the
        // same and the save later sends varieties 12.
        clickRow((ListView) breeds.findViewById(R.id.pet_type_lv), 1);
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, shadowOf(breeds).getResultIntent());
        assertEquals("金毛", text(edit, R.id.petkindTv));
        Host.type(edit, R.id.petname_editor, "豆豆二号");
        Host.click(edit, R.id.save);
        String saved = Host.sent("/dog/save").body;
        // Fields are checked one by one with contains, so their order in the JSON body does not
        // matter.
        assertTrue(saved, saved.contains("\"name\":\"豆豆二号\"") && saved.contains("\"petid\":201") && saved.contains("\"sex\":1")
                && saved.contains("\"varieties\":12"));
        assertTrue(Host.waitFor(edit::isFinishing));
        assertTrue(Host.waitFor(() -> shows(myPets, "豆豆二号")));

        // long press a pet, confirm: /dog/delete, the row goes
        StubServer.clear();
        // The long-press listener is called directly, with no view; position 2 is 咪咪, so the
        // confirmed delete names petid 202 and that row disappears.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle(100);
        assertTrue(Host.waitFor(() -> !shows(myPets, "咪咪")));
        assertEquals("{\"petid\":202}", Host.sent("/dog/delete").body);
    }

    @Test
    public void sellerEditKeepsAPetNotForSale() throws Exception {
        login();
        // Role 3 replaces the role 0 saved by login before the form opens; the form is then saved
        // without any change.
        DataManager.getInstance().saveProfile(new Gson().fromJson("{\"uid\":1001,\"checked\":1,\"role\":3}", Profile.class));
        PetInfo pet = new Gson().fromJson("{\"petid\":202,\"name\":\"咪咪\",\"avatar\":\"http://server.example/img/pet202.png\","
                + "\"sex\":2,\"classify\":2,\"varieties\":31,\"petvarieties\":{\"name\":\"英短\"},\"castrate\":1,\"state\":1}", PetInfo.class);
        AddPetActivity edit = (AddPetActivity) Host.open(new Intent(Host.app(), AddPetActivity.class).putExtra("petInfo", pet));
        // saved as it came: its class, kind and sterilization stay
        Host.click(edit, R.id.save);
        String saved = Host.sent("/dog/save").body;
        // state 1 must come back as it was sent, together with class, kind and castrate.
        assertTrue(saved, saved.contains("\"petid\":202") && saved.contains("\"state\":1") && saved.contains("\"classify\":2")
                && saved.contains("\"varieties\":31") && saved.contains("\"castrate\":1"));
    }

    @Test
    public void newPetNeedsKindNameAndPhoto() throws Exception {
        login();
        AddPetActivity add = (AddPetActivity) Host.open(new Intent(Host.app(), AddPetActivity.class));
        // Both startup lookups are awaited and settled before clearing, so the later /dog/getRV
        // read is the one the cat tap sends (cid 2).
        Host.sent("/dog/petVarieties");
        Host.sent("/dog/getRV");
        Host.settle(200);
        StubServer.clear();
        // Save checks in this order: kind first, then name, then photo. Each failure shows its
        // toast and leaves the form open.
        Host.click(add, R.id.save);
        assertEquals("请选择宠物种类！", Host.toast());
        // the cat lists are not fetched yet: the tap asks for them and the picker opens on their reply
        Host.click(add, R.id.type_cat_layout);
        assertEquals("{\"cid\":2}", Host.sent("/dog/getRV").body);
        final Intent[] pick = new Intent[1];
        // The picker starts only once the getRV reply arrives, so the test polls nextStarted and
        // keeps the intent in an array the lambda can write to.
        assertTrue(Host.waitFor(() -> (pick[0] = Host.nextStarted()) != null));
        assertEquals(PetTypeListAct.class.getName(), pick[0].getComponent().getClassName());
        // A hand-made picker result: id 31, with the breed name under cityName.
        Intent data = new Intent().putExtra("id", 31).putExtra("cityName", "英短");
        shadowOf(add).receiveResult(pick[0], Activity.RESULT_OK, data);
        Host.click(add, R.id.save);
        assertEquals("请输入宠物名字！", Host.toast());
        Host.type(add, R.id.petname_editor, "咪咪");
        Host.click(add, R.id.save);
        assertEquals("请给宠物添加头像", Host.toast());
        assertFalse(add.isFinishing());
    }

    @Test
    public void addANewPetWithItsPhoto() throws Exception {
        login();
        // The avatar is written under the external files dir, so storage is marked mounted first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final Activity myPets = Host.open(new Intent(Host.app(), MyPetsActivity.class));
        assertTrue(Host.waitFor(() -> shows(myPets, "咪咪")));
        // header_right on the pet list opens the new-pet form.
        Host.click(myPets, R.id.header_right);
        AddPetActivity add = (AddPetActivity) openNext(AddPetActivity.class);
        pickDogBreedAndPhoto(add);
        // The cropped file has been loaded into the avatar view as a bitmap.
        assertTrue(((ImageView) add.findViewById(R.id.avatar)).getDrawable() instanceof BitmapDrawable);

        Host.type(add, R.id.petname_editor, "旺财");
        Host.click(add, R.id.save);
        // Save uploads the avatar first, under the file name petavatar.jpg. The /dog/save body
        // then carries the uploaded avatar's address with name, class 1 and sex 1.
        assertTrue(Host.sent("/upload/files/dog").body.contains("filename=\"petavatar.jpg\""));
        String saved = Host.sent("/dog/save").body;
        assertTrue(saved, saved.contains("\"avatar\":\"http://server.example/img/dog/1.jpg\"") && saved.contains("\"name\":\"旺财\"")
                && saved.contains("\"classify\":1") && saved.contains("\"sex\":1"));
        assertTrue(Host.waitFor(add::isFinishing));
        assertTrue(Host.waitFor(() -> shows(myPets, "旺财")));
    }

    /** On a new pet's form: the dog type with the second breed, and a gallery picture cropped to the avatar. */
    private static void pickDogBreedAndPhoto(AddPetActivity add) throws Exception {
        // The form's two startup lookups are awaited before the dog tap, so the breed picker opens
        // at once instead of on a reply.
        Host.sent("/dog/petVarieties");
        Host.sent("/dog/getRV");
        Host.settle(200);
        Host.click(add, R.id.type_dog_layout);
        Intent pick = Host.nextStarted();
        Activity breeds = Host.open(pick);
        // Row 1 of the breed list is handed back to the form through the picker's own result
        // intent.
        clickRow((ListView) breeds.findViewById(R.id.pet_type_lv), 1);
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, shadowOf(breeds).getResultIntent());

        Host.click(add, R.id.avatar);
        // Item 0 of the photo-source dialog starts the gallery pick.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent gallery = Host.nextStarted();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // A media URI is given as the gallery's answer; the screen then starts the cropper.
        shadowOf(add).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = Host.nextStarted();
        // the cropper writes the square picture where the screen asked for it
        writeJpeg(new File(add.getExternalFilesDir(null), "petavatar.jpg"));
        // The crop result carries no data; the screen reads the file written just above.
        shadowOf(add).receiveResult(crop, Activity.RESULT_OK, new Intent());
    }

    private static void writeJpeg(File file) throws Exception {
        // Creates the parent folders, then writes a 300 by 300 ARGB bitmap as JPEG at quality 90.
        // try-with-resources closes the stream even if compress throws.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void noPetYet() throws Exception {
        login();
        // The empty list reply is set before the screen asks for it.
        StubServer.answer("/dog/list", "{\"state\":0,\"data\":[]}");
        Activity pets = openPets();
        // The list request is read again and settled so the empty reply has been applied before
        // the placeholder is checked.
        Host.sent("/dog/list");
        Host.settle(300);
        // With no pet, the name slot shows the add prompt and the record button and share item
        // refuse with toasts, while adding still opens the form.
        assertEquals("点击添加宠物", text(pets, R.id.name_two));
        Host.click(pets, R.id.record_imv);
        assertEquals("请先添加宠物", Host.toast());
        Host.click(pets, R.id.edit_imb);
        Activity menu = openNext(ShowMenuActivity.class);
        Host.click(menu, R.id.share_pet);
        assertEquals("请先添加宠物后再分享", Host.toast());
        Host.click(menu, R.id.add_pet);
        openNext(AddPetActivity.class);
    }

    @Test
    public void firstPetSavedShowsOnThePetsScreen() throws Exception {
        login();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StubServer.answer("/dog/list", "{\"state\":0,\"data\":[]}");
        final Activity pets = openPets();
        assertTrue(Host.waitFor(() -> "点击添加宠物".equals(text(pets, R.id.name_two))));
        Host.click(pets, R.id.pub_btn);
        AddPetActivity add = (AddPetActivity) openNext(AddPetActivity.class);
        pickDogBreedAndPhoto(add);
        Host.type(add, R.id.petname_editor, "旺财");
        // The list reply is swapped to a single pet (203) before save, so the refresh that follows
        // the save returns it.
        StubServer.answer("/dog/list", "{\"state\":0,\"data\":[{\"petid\":203,\"name\":\"旺财\",\"sex\":1,\"classify\":1,\"zan\":0}]}");
        Host.click(add, R.id.save);
        Host.sent("/dog/save");
        assertTrue(Host.waitFor(add::isFinishing));
        // the pets screen now shows the new pet and loads its records
        assertTrue(Host.waitFor(() -> "旺财".equals(text(pets, R.id.name_two))));
        // Selecting the new pet requests its first record page.
        assertEquals("{\"petid\":203,\"start\":0,\"size\":10}", Host.sent("/record/list").body);
    }

    @Test
    public void deleteRefusedKeepsThePet() throws Exception {
        login();
        // A refusal is state 1 with an error message; the screen shows errormsg as a toast and
        // keeps the row.
        StubServer.answer("/dog/delete", "{\"state\":1,\"errorcode\":\"2001\",\"errormsg\":\"宠物有未完成的订单\"}");
        final Activity myPets = Host.open(new Intent(Host.app(), MyPetsActivity.class));
        assertTrue(Host.waitFor(() -> shows(myPets, "咪咪")));
        ListView list = (ListView) myPets.findViewById(R.id.petlist);
        // Row 2 is 咪咪; confirming sends the delete that the stub refuses.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.sent("/dog/delete");
        assertTrue(Host.waitFor(() -> "宠物有未完成的订单".equals(Host.toast())));
        assertTrue(shows(myPets, "咪咪"));
    }

    @Test
    public void transferAPet() throws Exception {
        login();
        final Activity pets = openPets();
        // Pet 201 must be on screen before the menu opens, since it is the pet being transferred.
        assertTrue(Host.waitFor(() -> "豆豆".equals(text(pets, R.id.name_two))));
        Host.click(pets, R.id.edit_imb);
        Activity menu = openNext(ShowMenuActivity.class);
        Host.click(menu, R.id.pet_change);
        final Activity change = openNext(PetChangeActivity.class);
        // The friend list comes from /friend/eachother; row 0 is the friend with uid 1003.
        Host.sent("/friend/eachother");
        assertTrue(Host.waitFor(() -> shows(change, "豆豆妈")));
        clickRow((ListView) change.findViewById(R.id.attention_xlv), 0);
        // Confirming sends petid and touid; on success the screen shows a toast and finishes.
        dialogButton("确定");
        assertEquals("{\"petid\":201,\"touid\":1003}", Host.sent("/dog/trans").body);
        assertTrue(Host.waitFor(() -> "转让成功".equals(Host.toast())));
        assertTrue(change.isFinishing());
        // The locally stored pets drop the transferred one: of 豆豆 and 咪咪, only 咪咪 is left.
        List<com.lorlano.app.bean.PetInfo> left = DataManager.getInstance().getPets();
        assertEquals(1, left.size());
        assertEquals("咪咪", left.get(0).getName());

        // the mention list opened with a pet hands that pet over as well
        StubServer.clear();
        // gotoActivity with petid 202 opens the same friend list for that pet, so confirming
        // transfers 202 rather than the pet shown.
        PublishAtPerActivity.gotoActivity(pets, 202);
        final Activity at = Host.open(Host.nextStarted());
        assertTrue(Host.waitFor(() -> shows(at, "豆豆妈")));
        clickRow((ListView) at.findViewById(R.id.attention_xlv), 0);
        dialogButton("确定");
        assertEquals("{\"petid\":202,\"touid\":1003}", Host.sent("/dog/trans").body);
    }

    @Test
    public void petPageAndHealthCode() throws Exception {
        login();
        // The page loads its pet by the petId extra, then shows the owner's name, the pet name and
        // the pet's records.
        Intent intent = new Intent(Host.app(), PetDetailNoInfoActivity.class).putExtra("petId", 301);
        final Activity page = Host.open(intent);
        assertEquals("{\"petid\":301}", Host.sent("/dog/load").body);
        assertTrue(Host.waitFor(() -> "旺财爸爸".equals(text(page, R.id.user_name))));
        assertEquals("可乐", text(page, R.id.name_two));
        assertEquals("{\"petid\":301,\"start\":0,\"size\":10}", Host.sent("/record/list").body);
        assertTrue(Host.waitFor(() -> shows(page, "就医    就医时间：2024-03-10")));
        // per_det_rl opens the detail rows: chip number, sex and breed.
        Host.click(page, R.id.per_det_rl);
        assertEquals("900123456789301", text(page, R.id.pet_id));
        assertEquals("母", text(page, R.id.pet_sex));
        assertEquals("柯基", text(page, R.id.pet_var));
        // opened from a pet, the page asks for that pet
        com.lorlano.app.bean.PetInfo pet = new com.lorlano.app.bean.PetInfo();
        pet.setPetid(302);
        StubServer.clear();
        PetDetailNoInfoActivity.gotoActivity(page, pet);
        Host.open(Host.nextStarted());
        assertEquals("{\"petid\":302}", Host.sent("/dog/load").body);

        // The health code screen fetches /dog/code for petId 201 and fills its date rows and two
        // status labels from that reply.
        final Activity code = Host.open(new Intent(Host.app(), GameHealthCodeActivity.class).putExtra("petId", 201));
        assertEquals("{\"petid\":201}", Host.sent("/dog/code").body);
        assertTrue(Host.waitFor(() -> shows(code, "上次内驱虫：2024-04-01")));
        assertEquals("豆豆", text(code, R.id.header_title));
        assertEquals("此码为 豆豆 健康码", text(code, R.id.pet_h_c_name_tv));
        assertEquals("绝育：是", text(code, R.id.jy_tv));
        assertEquals("上次外驱虫：2024-03-15", text(code, R.id.wqc_tv));
        assertEquals("上次狂犬疫苗：2023-10-08", text(code, R.id.kqym_tv));
        assertEquals("危险", text(code, R.id.kqym_start_tv));
        assertEquals("正常", text(code, R.id.cgym_start_tv));

        // a check-up row opens the pet's own page with its records
        StubServer.clear();
        // nqc_rll opens MyPetInfoActivity for pet 201. That screen requests the first record page
        // and shows sex and sterilization.
        Host.click(code, R.id.nqc_rll);
        final Activity info = openNext(MyPetInfoActivity.class);
        assertEquals("{\"petid\":201,\"start\":0,\"size\":10}", Host.sent("/record/list").body);
        assertEquals("公", text(info, R.id.pet_sex_tv));
        assertEquals("已绝育", text(info, R.id.pet_jy_tv));
        assertTrue(Host.waitFor(() -> shows(info, "疫苗")));
    }

    @Test
    public void addAndDeleteAHealthRecord() throws Exception {
        login();
        final Activity pets = openPets();
        assertTrue(Host.waitFor(() -> "豆豆".equals(text(pets, R.id.name_two))));
        // record_imv opens the record form for the selected pet 201.
        Host.click(pets, R.id.record_imv);
        Activity record = openNext(RecordActivity.class);
        // Saving before a type is chosen only shows a toast.
        Host.click(record, R.id.header_right);
        assertEquals("请选择记录类型", Host.toast());
        Host.click(record, R.id.record_type_rl);
        Intent pick = Host.nextStarted();
        final Activity types = Host.open(pick);
        assertEquals(RecordTypeAct.class.getName(), pick.getComponent().getClassName());
        assertTrue(Host.waitFor(() -> shows(types, "驱虫")));
        // Row 2 of the type list is 驱虫, which is sent as typeid 4 together with dogid 201 and the
        // remark.
        clickRow((ListView) types.findViewById(R.id.type_lv), 2);
        shadowOf(record).receiveResult(pick, Activity.RESULT_OK, shadowOf(types).getResultIntent());
        assertEquals("驱虫", text(record, R.id.type_tv));
        Host.type(record, R.id.ed_content, "体内驱虫");
        Host.click(record, R.id.header_right);
        String body = Host.sent("/record/save").body;
        assertTrue(body, body.contains("\"typeid\":4") && body.contains("\"dogid\":201") && body.contains("\"remark\":\"体内驱虫\""));
        assertTrue(Host.waitFor(record::isFinishing));
        // The finished form hands the saved record back under newData; 503 is the recordid from
        // the save reply.
        assertEquals(503, ((RecordListData) shadowOf(record).getResultIntent().getSerializableExtra("newData")).getRecordid());

        // An existing record (fixture entry 0) opens in edit mode: the button reads 修改 and the
        // remark is filled in.
        Activity old = Host.open(new Intent(Host.app(), RecordActivity.class).putExtra("dogId", 201).putExtra("recordListData", record(0)));
        assertEquals("修改", text(old, R.id.header_right));
        assertEquals("第二针", text(old, R.id.ed_content));
        // Delete asks for confirmation, sends recordid 501 and returns it in the delete extra; the
        // 0 default is what a missing extra would give.
        Host.click(old, R.id.bt_del);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("{\"recordid\":501}", Host.sent("/record/delete").body);
        assertTrue(Host.waitFor(old::isFinishing));
        assertEquals(501, shadowOf(old).getResultIntent().getIntExtra("delete", 0));
    }

    @Test
    public void recordWithPhotosFromTheAlbum() throws Exception {
        login();
        // dogId 201 with no record extra gives a new record.
        Activity record = Host.open(new Intent(Host.app(), RecordActivity.class).putExtra("dogId", 201));
        // a new check-up record has no blood results yet
        Host.click(record, R.id.record_type_rl);
        // Type id 1 is chosen straight through receiveResult, without opening the type list.
        shadowOf(record).receiveResult(Host.nextStarted(), Activity.RESULT_OK, new Intent().putExtra("id", 1).putExtra("name", "体检"));
        Host.click(record, R.id.bloodRl);
        assertEquals("暂无纪录", Host.toast());
        // The helper then switches the type to 4, so the saved record is not a check-up.
        pickTypeAndTwoPhotos(record);
        // The first save fails offline; the next press retries and sends both photos.
        failOneUpload(record);
        Host.click(record, R.id.header_right);
        String upload = Host.sent("/upload/files/record").body;
        // The photos upload as 0.jpg and 1.jpg in pick order. The save body then lists their two
        // returned addresses in addphotos, with the slashes escaped.
        assertTrue(upload.contains("filename=\"0.jpg\"") && upload.contains("filename=\"1.jpg\""));
        String body = Host.sent("/record/save").body;
        assertTrue(body, body.contains("\"addphotos\":[{\"photo\":\"http:\\/\\/server.example\\/img\\/record\\/1.jpg\"},"
                + "{\"photo\":\"http:\\/\\/server.example\\/img\\/record\\/2.jpg\"}]"));
        assertTrue(Host.waitFor(record::isFinishing));
    }

    /** The pet game's record screen: a failed upload takes a retry, as on the pet page's. */
    @Test
    public void gameRecordUploadFailureTakesARetry() throws Exception {
        login();
        // This screen takes the pet from the dog/code fixture's data instead of a dogId.
        Activity record = Host.open(new Intent(Host.app(), PetRecordActivity.class)
                .putExtra("petInfo", Host.data("dog/code", HCResult.class).getData()));
        pickTypeAndTwoPhotos(record);
        failOneUpload(record);
        Host.click(record, R.id.header_right);
        // After the retry, the save carries at least one photo.
        assertTrue(Host.sent("/record/save").body.contains("\"addphotos\":[{"));
    }

    /** Picks a record type and two album photos on a record screen. */
    private static void pickTypeAndTwoPhotos(Activity record) throws Exception {
        // The photos are written to external storage, so it is marked mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Host.click(record, R.id.record_type_rl);
        Intent types = Host.nextStarted();
        shadowOf(record).receiveResult(types, Activity.RESULT_OK, new Intent().putExtra("id", 4).putExtra("name", "驱虫"));
        android.widget.GridView pics = (android.widget.GridView) record.findViewById(R.id.gridViewPick);
        // The grid starts with only the add cell; two picked photos plus that cell make the three
        // counted below.
        assertEquals(1, pics.getAdapter().getCount());
        // the "+" cell asks where the photos come from (DialogActivity answers 2: the album)
        pics.performItemClick(null, 0, 0);
        Intent source = Host.nextStarted();
        shadowOf(record).receiveResult(source, Activity.RESULT_OK, new Intent().putExtra("dialog", 2));
        Intent album = Host.nextStarted();
        // The album allows at most 9 pictures. The two JPEGs are written under DCIM first, so
        // their paths exist when they are returned in localPic.
        assertEquals(9, album.getIntExtra("maxCount", 0));
        java.util.ArrayList<String> chosen = new java.util.ArrayList<String>();
        for (String name : new String[] {"a.jpg", "b.jpg"}) {
            File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
            writeJpeg(photo);
            chosen.add(photo.getAbsolutePath());
        }
        shadowOf(record).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("localPic", chosen));
        assertEquals(3, pics.getAdapter().getCount());
    }

    /** With the network down the upload fails: the error shows, the wait dialog goes and the button takes a retry. */
    private static void failOneUpload(Activity record) throws Exception {
        // clickOffline presses save with no network and reports whether msg_error_net showed; the
        // checks after it need the header button clickable again and the latest dialog's decor
        // view GONE.
        assertTrue(Host.clickOffline(record, R.id.header_right, record.getString(R.string.msg_error_net)));
        assertTrue(record.findViewById(R.id.header_right).isClickable());
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().getWindow().getDecorView().getVisibility());
    }

    @Test
    public void recordSaveRefusedStaysOpen() throws Exception {
        login();
        // The reply refuses the save; the form shows errormsg and stays open.
        StubServer.answer("/record/save", "{\"state\":1,\"errorcode\":\"3001\",\"errormsg\":\"记录时间不能晚于今天\"}");
        Activity record = Host.open(new Intent(Host.app(), RecordActivity.class).putExtra("dogId", 201).putExtra("recordListData", record(0)));
        Host.click(record, R.id.header_right);
        Host.sent("/record/save");
        assertTrue(Host.waitFor(() -> "记录时间不能晚于今天".equals(Host.toast())));
        assertFalse(record.isFinishing());
    }

    @Test
    public void treatmentRecord() throws Exception {
        login();
        // Fixture entry 1 is a treatment record: its date, remark, total price and its check and
        // drug items all come from it.
        Activity treat = Host.open(new Intent(Host.app(), TreatActivity.class).putExtra("dogId", 201).putExtra("recordListData", record(1)));
        assertEquals("2024-03-10", text(treat, R.id.time_tv));
        assertEquals("轻度肠胃炎", text(treat, R.id.ed_content));
        assertEquals("消费总金额：168.0元", text(treat, R.id.price));
        assertTrue(shows(treat, "血常规"));
        assertTrue(shows(treat, "阿莫西林"));
        // Row 0 of the check list opens that item's own page with its title and result text.
        clickRow((ListView) treat.findViewById(R.id.checklistview), 0);
        Activity item = openNext(TreatItemShowActivity.class);
        assertEquals("血常规", text(item, R.id.title));
        assertEquals("白细胞偏高", text(item, R.id.tv_content));
    }

    @Test
    public void chipSearch() throws Exception {
        login();
        final Activity search = Host.open(new Intent(Host.app(), ChipSearchActivity.class));
        // the user's tap puts the focus in the field (Robolectric's activity keeps its own focus record)
        shadowOf(search).setCurrentFocus(search.findViewById(R.id.edit_pet));
        Host.type(search, R.id.edit_pet, "900123456789301");
        Host.click(search, R.id.ser_btn);
        // The search sends the typed chip number under the key blood. The found pet is listed, and
        // its row 0 opens its page with petId 301.
        assertEquals("{\"blood\":\"900123456789301\"}", Host.sent("/dog/search").body);
        assertTrue(Host.waitFor(() -> shows(search, "可乐")));
        clickRow((ListView) search.findViewById(R.id.content_view), 0);
        Intent page = Host.nextStarted();
        assertEquals(PetDetailNoInfoActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(301, page.getIntExtra("petId", 0));

        // the number is kept: tapping the field lists it
        Host.click(search, R.id.edit_pet);
        // The history shows in the app's latest popup window, whose content view is a ListView of
        // past numbers.
        android.widget.PopupWindow history = shadowOf(Host.app()).getLatestPopupWindow();
        assertEquals("900123456789301", ((ListView) history.getContentView()).getAdapter().getItem(0));

        // A reply with petid 0 counts as not found: a toast appears and the same text shows on the
        // screen.
        StubServer.answer("/dog/search", "{\"state\":0,\"data\":{\"petid\":0}}");
        Host.type(search, R.id.edit_pet, "123");
        Host.click(search, R.id.ser_btn);
        assertTrue(Host.waitFor(() -> "末能找到相关宠物！".equals(Host.toast())));
        assertTrue(shows(search, "末能找到相关宠物！"));
    }
}
